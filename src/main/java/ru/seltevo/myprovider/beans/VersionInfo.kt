/*
 * Immutable holder of a module's name, version, build number and build time.
 */
package ru.seltevo.myprovider.beans

class VersionInfo(val moduleName: String = "",
                  val version: String = "",
                  val buildNumber: String = "",
                  val buildTime: String = "")
