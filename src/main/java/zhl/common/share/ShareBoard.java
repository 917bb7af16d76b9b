package zhl.common.share;

import android.content.Context;

import com.umeng.socialize.UMShareListener;

import java.util.List;

/**
 * The share board under the name some pages use; ShareHelper does the work.
 */
public class ShareBoard {

    public static void openBoardWithListener(List<SocializeShareEntity> shareEntities, Context context, UMShareListener shareListener) {
        ShareHelper.openBoardWithListener(shareEntities, context, shareListener);
    }

    public static void openEntityBoardWithListener(SocializeShareEntity shareEntity, Context context, UMShareListener shareListener) {
        ShareHelper.openEntityBoardWithListener(shareEntity, context, shareListener);
    }
}
