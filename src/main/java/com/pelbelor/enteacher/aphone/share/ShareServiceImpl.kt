package com.pelbelor.enteacher.aphone.share

import android.content.Context
import com.umeng.socialize.UMShareListener
import zhl.common.share.ShareHelper
import zhl.common.share.SocializeShareEntity

/**
 * Implements ShareService as a singleton. Each method forwards to ShareHelper after reordering the
 * arguments so that the context comes after the entity and media.
 */
object ShareServiceImpl : ShareService {
    override fun shareToMedias(context: Context,shareEntity: SocializeShareEntity, sharemedias: IntArray, umShareListener: UMShareListener) {
        ShareHelper.shareToMedias(shareEntity, sharemedias, context, umShareListener)
    }

    override fun share(context: Context,shareEntity: SocializeShareEntity, umShareListener: UMShareListener) {
        // This method opens ShareHelper's entity board rather than targeting fixed media.
        ShareHelper.openEntityBoardWithListener(shareEntity, context, umShareListener)
    }
}
