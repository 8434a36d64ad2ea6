package ru.seltevo.myprovider.beans

/**
 * A file stored on the server, such as a help desk attachment. The suffix keeps its dot, e.g. ".png".
 */
class BGServerFile : Id() {
    var suffix: String? = null
}
