/*
 * Routes the homework, preview and course-resource video entry points to CommonVideoPlayActivity,
 * mapping title, url and cover onto its argument order.
 */
package com.pelbelor.enteacher.aphone.activity.homework.course;

import android.content.Context;

import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;

/**
 * 视频播放入口：作业、预览和课程资源里的视频都在竖屏的通用播放页里播放.
 */
public class VideoActivity {

    /**
     * 播放一条视频，title 显示在播放页顶部.
     */
    public static void start(Context context, String title, String videoUrl, String coverUrl) {
        CommonVideoPlayActivity.start(context, videoUrl, coverUrl, title, false);
    }

    public static void startWithTitleAndUrl(Context context, String title, String videoUrl) {
        // No cover is known here, so null is passed on.
        start(context, title, videoUrl, null);
    }

    /**
     * 课程资源（source 3）：播放该单元的第一条视频内容.
     */
    public static void launch(Context context, CatalogResourceEntity resource) {
        // A null resource, or one without content, opens nothing, silently.
        if (resource == null || resource.content == null || resource.content.isEmpty()) {
            return;
        }
        MaterialEntity material = resource.content.get(0);
        // Falls back to the unit's title when the first item has none.
        String title = material.material_title != null ? material.material_title : resource.title;
        start(context, title, material.video_url, material.image_url);
    }
}
