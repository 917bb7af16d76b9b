/*
 * Static helpers for live-course screens: building a live page URL from a course entity, checking
 * whether an activity is still usable, and mapping a status code to a display label.
 */
package com.pelbelor.enteacher.aphone.helper;

import android.app.Activity;
import android.content.Context;

import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

public class LiveUtils {

    public final static String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";

    public static void prepareLiveCourse(LiveCourseEntity rspLiveEntity, Context context){
    }

    public static String buildLiveUrl(String base, LiveCourseEntity liveEntity){
        StringBuilder builder = new StringBuilder().append(base);
        // The id is appended straight after base with no separator, so base must end where the id
        // value belongs; the other fields follow as fixed query parameters.
        builder.append(liveEntity.id).append(
                "&teacher_uid=").append(liveEntity.add_uid).append("&subject_id=").append(liveEntity.subject_id).append("&from=zhibo");
        return builder.toString();
    }

    public static boolean isActivityUnavailable(Activity mActivity){
        return  mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * Codes 1, 2 and 3 select three labels, and any other code falls back to the label for 1.
     */
    public static String getLiveStatusText(int status){
        switch (status){
            case 1:
                return "正在直播";
            case 2:
                return "即将直播";
            case 3:
                return "已结束直播";
            default:
                return "正在直播";
        }
    }


}
