/*
 * Plain value record of an app's name, package name and version, marked @Keep so code shrinking
 * does not remove or rename it.
 */
package com.bridenia.platformdeviceinfodemo.device

import androidx.annotation.Keep

@Keep
data class PackageOutline(
    val app_name: String,
    val app_pkname: String,
    val app_version: String
)
