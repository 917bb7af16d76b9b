/*
 * Menu entry whose icon URL, name and web URL come from the constructor, plus two mutable fields.
 */
package com.pelbelor.enteacher.aphone.entity

import androidx.annotation.IntegerRes

data class SchoolAgencyMenu(
    val icon_url: String,
    val name: String,
    val web_url: String
){
    /**
     * Fields declared in the body are left out of equals, hashCode, copy and toString, so entries
     * differing only here compare equal.
     */
    var isLocation = false

    @IntegerRes
    var imageRes: Int? = null
}
