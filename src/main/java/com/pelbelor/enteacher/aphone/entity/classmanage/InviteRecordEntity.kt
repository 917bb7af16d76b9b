/*
 * Immutable invite record holding the invite user id and nickname with a school name, class name
 * and class id.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage

data class InviteRecordEntity(
    val invite_uid:Int,
    val invite_nickname:String,
    val school_name:String,
    val class_name:String,
    val class_id:Int
)
