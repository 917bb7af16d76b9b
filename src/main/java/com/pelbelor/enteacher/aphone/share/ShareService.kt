/*
 * Declares two share operations: one sends a SocializeShareEntity to chosen media given as an
 * IntArray, the other opens a board, each reporting through a UMShareListener.
 */
package com.pelbelor.enteacher.aphone.share

import android.content.Context
import com.umeng.socialize.UMShareListener
import zhl.common.share.SocializeShareEntity

interface ShareService {
    fun shareToMedias(context: Context,shareEntity: SocializeShareEntity, sharemedias: IntArray, umShareListener: UMShareListener)
    fun share(context: Context,shareEntity: SocializeShareEntity, umShareListener: UMShareListener)
}
