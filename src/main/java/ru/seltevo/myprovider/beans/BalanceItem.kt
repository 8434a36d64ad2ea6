/*
 * Holds one balance entry as a mutable title and number.
 */
package ru.seltevo.myprovider.beans

class BalanceItem (var title:String, var value: Double) {

}
