/*
 * Describes a provider with its city ids, host, an optional logo image name and optional about
 * attributes. The second constructor also sets imageName.
 */
package ru.seltevo.myprovider.beans

class Provider(id: Int, title: String, var citys: IntArray, host: String) : IdTitle(id, title) {

    /**
     * Nullable, although the constructor needs a non-null host, so it can be cleared later.
     */
    var host: String? = host

    var imageName: String? = null
    constructor(id: Int, title: String, citys: IntArray, host: String, logo: String) : this(id, title, citys, host){
        imageName = logo
    }

    var aboutItems: List<MobAttribute>? = null
}
