package zhl.common.share;

import android.content.Context;

import com.umeng.socialize.UMShareListener;

/**
 * The share board under the name some pages use; ShareHelper does the work.
 */
public class SocialShareUtils {

    public static void openEntityBoardWithListener(SocializeShareEntity shareEntity, Context context, UMShareListener shareListener) {
        ShareHelper.openEntityBoardWithListener(shareEntity, context, shareListener);
    }
}
