package ru.seltevo.myprovider.utils

/**
 * Name of the SharedPreferences file used by every AppUtils getter and setter.
 */
const val APP_PREFERENCES = "appsettings"
