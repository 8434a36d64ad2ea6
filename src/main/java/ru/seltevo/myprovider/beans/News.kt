/*
 * Adds a date string and body text to an IdTitle item.
 */
package ru.seltevo.myprovider.beans

class News(id: Int, title: String, val date: String, val text: String) : IdTitle(id, title)
