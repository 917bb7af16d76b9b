/*
 * Stores one cached lesson video as a row of the xUtils table LiveVideoCacheTable, with status,
 * progress, size and save path. equals and hashCode both use liveId, courseNo and videoUrl, so
 * entries that are equal also hash alike in sets and maps.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "LiveVideoCacheTable")
public class LiveVideoCacheEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    //主键
    @Id
    public long id;
    /**
     * 视频课程id
     */
    public long liveId;

    public long time;

    public long userId;

    public long courseNo; //直播编号

    public String videoTitle;

    public String videoUrl;

    public int cacheStatus;

    public float progress;

    public long videoSize;

    public String videoSizeStr;

    public String savePath;

    public LiveVideoCacheEntity() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof LiveVideoCacheEntity) {
            LiveVideoCacheEntity cacheEntity = (LiveVideoCacheEntity) obj;
            // Returns false whenever the other entry's videoUrl is null or empty, even when liveId
            // and courseNo match.
            return cacheEntity.liveId == liveId && cacheEntity.courseNo == courseNo && !TextUtils.isEmpty(cacheEntity.videoUrl) && cacheEntity.videoUrl.equals(videoUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits by XOR of its halves, as Long.hashCode does, then
        // mixes the parts with 31; a null videoUrl adds 0.
        int result = (int) (liveId ^ (liveId >>> 32));
        result = 31 * result + (int) (courseNo ^ (courseNo >>> 32));
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        return result;
    }
}
