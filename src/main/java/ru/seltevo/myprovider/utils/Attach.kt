/*
 * Pairs a file's Uri with the name it carries as an attachment.
 */
package ru.seltevo.myprovider.utils

import android.net.Uri

data class Attach(val uri: Uri, val fileName: String)
