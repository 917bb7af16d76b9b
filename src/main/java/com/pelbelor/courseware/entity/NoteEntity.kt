/*
 * Mutable holder for a note's content, image URL, page number and JSON string.
 */
package com.pelbelor.courseware.entity

data class NoteEntity(
    var content: String = "",
    var img_url: String = "",
    var page_no: Int = 0,
    var noteJson: String
)
