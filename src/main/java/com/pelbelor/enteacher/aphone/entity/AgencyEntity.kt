/*
 * Immutable agency record of id, name and logo URL; data-class equality compares all three fields.
 */
package com.pelbelor.enteacher.aphone.entity

data class AgencyEntity(
    val agency_id: Int,
    val name: String,
    val logo_url: String
)
