/*
 * Maps a subject id to its icon: 1 gives the math icon, 3 the Chinese icon, and every other id,
 * unknown ones included, the English icon.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.pelbelor.enteacher.aphone.R;

public class SubjectIconHelper {
    public static int getSubjectIcon(int subject_id) {
        switch (subject_id) {
            case 1:
                return R.mipmap.icon_math_default;
            case 3:
                return R.mipmap.icon_chinese_default;
            default:
                return R.mipmap.icon_english_default;
        }
    }
}
