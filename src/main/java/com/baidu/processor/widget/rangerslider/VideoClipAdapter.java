/*
 * Feeds a RecyclerView strip of thumbnails for a video range slider. A transparent header and
 * footer, each padding wide, frame mImageNumInt thumbnail cells, and the last of these (TYPE_END)
 * uses its own width. setImageConfig must run first to set sizes; setLocalAlbumInfoData then sets
 * the clips, thumbnail count and total duration in milliseconds, builds per-thumbnail frame times
 * in microseconds and refreshes the list. Each bind maps a cell to its time, finds the clip
 * covering it, or uses the first clip in single-video mode, and loads a video frame or the still
 * image through Glide.
 */
package com.baidu.processor.widget.rangerslider;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.processor.R;
import com.baidu.ugc.bean.LocalAlbumInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Header and footer are transparent spacers, common cells are thumbnails, and END is the
     * narrower or wider last thumbnail.
     */
    private static int TYPE_COMMON = 1;
    private static int TYPE_END = 2;
    private static int TYPE_HEADER = 3;
    private static int TYPE_FOOTER = 4;

    private final Context mContext;
    // 缩略图个数(不包含 头，尾，或者只有头的情况)
    private int mImageNumInt;

    private List<LocalAlbumInfo> mLocalAlbumInfoList;

    /**
     * The value 2 means single-video clipping; any other value uses the multi-clip timeline
     * lookup.
     */
    private int mVideoClipType;

    /**
     * Width in pixels of the header and footer spacers, truncated to int when used.
     */
    private double padding;
    private int mItemImageWidth;
    private int mItemImageHeight;
    private int mHeight;
    /**
     * Width of the TYPE_END cell, truncated to int when used.
     */
    private double mLastClipWidth;
    /**
     * Total timeline length in milliseconds; createFrameTimeArray multiplies it by 1000 to get
     * microseconds.
     */
    private long duration;
    /**
     * Frame time in microseconds for each thumbnail, where index = adapter position - 1.
     */
    private long[] timeArray;

    public VideoClipAdapter(Context context) {
        mContext = context;
    }

    /**
     * 计算各缩略图的取帧时间(微秒)
     */
    private long[] createFrameTimeArray(int frameNumber) {
        // A negative count becomes 0, which yields an empty array.
        if (frameNumber < 0) {
            frameNumber = 0;
        }

        float[] ratios = new float[frameNumber];

        if (frameNumber > 1) {
            // Each frame but the last sits at the end of its slice, and the last sits halfway
            // between the previous one and the end. For 4 frames and 8000 ms the ratios are 0.25,
            // 0.5, 0.75 and 0.875, giving 2,000,000, 4,000,000, 6,000,000 and 7,000,000
            // microseconds.
            float span = 1.0f / frameNumber;
            for (int index = 0; index < frameNumber; index++) {
                if (index + 1 == frameNumber) {
                    ratios[index] = ratios[index - 1] + (1 - ratios[index - 1]) / 2;
                } else {
                    ratios[index] = span * (index + 1);
                }
            }
        } else if (frameNumber == 1) {
            // A single thumbnail takes the frame from the middle of the timeline.
            ratios[0] = 0.5f;
        }

        long[] result = new long[ratios.length];
        for (int index = 0; index < result.length; index++) {
            result[index] = (long) (ratios[index] * duration * 1000);
        }

        return result;
    }

    // 类型 2 表示单视频裁剪
    private boolean isSingleVideoClip() {
        return mVideoClipType == 2;
    }

    public LocalAlbumInfo getCurrentLocalAlbumInfo(long time) {
        // Lays the clips end to end by their lengths (endTime - startTime) and returns the first
        // whose half-open range [start, end) holds time in ms. For clips of 3000 and 5000 ms, 2999
        // maps to the first, 3000 to the second, and 8000 or more returns null.
        if (mLocalAlbumInfoList != null) {
            long endTime = 0;
            for (int index = 0; index < mLocalAlbumInfoList.size(); index++) {
                LocalAlbumInfo localAlbumInfo = mLocalAlbumInfoList.get(index);
                // This local shadows the total-duration field inside the loop.
                long duration = localAlbumInfo.endTime - localAlbumInfo.startTime;
                long startTime = endTime;
                endTime = startTime + duration;
                if ((startTime <= time) && (endTime > time)) {
                    return localAlbumInfo;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // 缩略图的长度添加了首，尾的View
        return mImageNumInt + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run header, then footer, then END. For 3 thumbnails, position 0 is the header, 1
        // and 2 are common, 3 is END and 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        }

        if (position == mImageNumInt + 1) {
            return TYPE_FOOTER;
        }

        if (position == mImageNumInt) {
            return TYPE_END;
        }

        return TYPE_COMMON;
    }

    public long getSeekTime(LocalAlbumInfo localAlbumInfo, long time) {
        // Sums the lengths of the clips before the given one (matched by reference), subtracts
        // that from the timeline time and adds the clip's startTime to get an offset into its
        // source file in ms. For clip A (1000 to 4000) followed by B (500 to 5500), time 4000 on B
        // gives 4000 - 3000 + 500 = 1500. A null list or negative result gives 0.
        long ts = 0;
        if (mLocalAlbumInfoList != null) {
            long prelineTS = 0;
            int count = mLocalAlbumInfoList.size();
            for (int index = 0; index < count; index++) {
                LocalAlbumInfo preLocalAlbumInfo = mLocalAlbumInfoList.get(index);

                if (preLocalAlbumInfo == localAlbumInfo) {
                    //找到
                    break;
                }

                long preDuration = preLocalAlbumInfo.endTime - preLocalAlbumInfo.startTime;
                prelineTS += preDuration;
            }
            ts = (time - prelineTS) + localAlbumInfo.startTime;
        }

        if (ts >= 0) {
            return ts;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommonRangerSliderHolder) {
            CommonRangerSliderHolder itemHolder = (CommonRangerSliderHolder) holder;
            // Header and footer holders are not CommonRangerSliderHolder and are skipped above;
            // this guard also skips cells without a precomputed time.
            if (timeArray == null || timeArray.length <= 0 || position - 1 < 0 || timeArray.length <= position - 1) {
                return;
            }

            long timeMs = timeArray[position -1];
            LocalAlbumInfo localAlbumInfo = null;
            if (isSingleVideoClip()) {
                if (mLocalAlbumInfoList != null && mLocalAlbumInfoList.size() > 0) {
                    localAlbumInfo = mLocalAlbumInfoList.get(0);
                }
            } else {
                // Converts microseconds to ms to match the clip times.
                localAlbumInfo = getCurrentLocalAlbumInfo(timeMs / 1000);
            }

            int width = mItemImageWidth;
            // Re-applies the END size on each bind, so a changed mLastClipWidth also reaches an
            // already created holder.
            if (getItemViewType(position) == TYPE_END) {
                width = (int) mLastClipWidth;
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, mHeight);
                itemHolder.getView().setLayoutParams(lp);
            }

            // Media type 1 is video and 0 is a still image; for any other type, or when no clip
            // covers the time, nothing is loaded and the cell keeps its previous image.
            if (localAlbumInfo != null && localAlbumInfo.mediaType == 1) { // 视频
                // glide 取帧
                RequestOptions requestOptions;
                if (isSingleVideoClip()) {
                    // 此处传的是微秒
                    requestOptions = RequestOptions.frameOf(timeMs);
                } else {
                    // 匹配item localAlbumInfo 传的是微秒所以*1000
                    requestOptions = RequestOptions.frameOf(getSeekTime(localAlbumInfo, timeMs / 1000) * 1000);
                }
                // Frames are not written to the disk cache and are decoded at the cell's size.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.override(width, mItemImageHeight);

                // The application context ties the request to the app rather than to an activity's
                // lifecycle.
                Glide.with(mContext.getApplicationContext())
                        .load(localAlbumInfo.path)
                        .apply(requestOptions)
                        .into(itemHolder.mItemView);
            } else if (localAlbumInfo != null && localAlbumInfo.mediaType == 0) { // 是静图
                RequestOptions requestOptions = RequestOptions.overrideOf(width, mItemImageHeight);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(mContext.getApplicationContext())
                        .load(localAlbumInfo.path)
                        .apply(requestOptions)
                        .into(itemHolder.mItemView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer are plain transparent views, padding wide and full height, used only
        // as spacing.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = new View(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) padding, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setBackgroundColor(Color.TRANSPARENT);
            return new TransparentRangerSliderHolder(view);
        } else if (viewType == TYPE_COMMON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mItemImageWidth, mHeight);
            view.setLayoutParams(lp);
            return new CommonRangerSliderHolder(view);
        } else if (viewType == TYPE_END) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ugc_video_ranger_slider_item, parent, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) mLastClipWidth, mHeight);
            view.setLayoutParams(lp);
            return new CommonRangerSliderHolder(view);
        }
        return null;
    }

    /**
     * 初始化缩略图icon config
     */
    public void setImageConfig(int videoClipType, double padding, double itemImageWidth, double itemImageHeight, double lastClipWidth) {
        mVideoClipType = videoClipType;
        this.padding = padding;
        this.mItemImageWidth = (int) itemImageWidth;
        this.mItemImageHeight = (int) itemImageHeight;
        this.mLastClipWidth = lastClipWidth;
        mHeight = (int) mContext.getResources().getDimension(R.dimen.range_slider_inner_height);
    }

    /**
     * 设置数据后，刷新数据，加载缩略图
     */
    public void setLocalAlbumInfoData(List<LocalAlbumInfo> localAlbumInfoList, int imageNum, long duration) {
        // The list is kept by reference, so later changes to it affect the clip lookups.
        mLocalAlbumInfoList = localAlbumInfoList;
        mImageNumInt = imageNum;
        // The duration must be set before the time array is built, since createFrameTimeArray
        // reads it.
        this.duration = duration;
        timeArray = createFrameTimeArray(mImageNumInt);
        notifyDataSetChanged();
    }
}
