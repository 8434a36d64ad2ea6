/*
 * Groups a config version number with its lists of cities and providers.
 */
package ru.seltevo.myprovider.beans

data class ConfigProvider (
    val version: Int,
    var citys: List<IdTitle>,
    var providers: List<Provider>
    )
