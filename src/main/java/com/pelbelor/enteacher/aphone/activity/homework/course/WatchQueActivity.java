/*
 * Opens a watch resource by handing it to VideoActivity.launch unchanged, so it plays the first
 * content item or nothing.
 */
package com.pelbelor.enteacher.aphone.activity.homework.course;

import android.content.Context;

import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;

/**
 * 课程资源（source 2）的观看入口：和视频单元一样，在通用播放页里播放该单元的第一条内容.
 */
public class WatchQueActivity {

    public static void launch(Context context, CatalogResourceEntity resource) {
        VideoActivity.launch(context, resource);
    }
}
