/*
 * Collects picking options through chained setters on a fresh instance. In start, these options
 * become a system ACTION_GET_CONTENT chooser for photos, videos or both, started for result with
 * REQUEST_CODE. start reads the media type, the select-together flag, the photo limit, the video
 * duration limit, the total limit and how many items are already selected. Several setters are
 * alternate names that write the same field.
 */
package com.pelbelor.enteacher.aphone.utils.imageselect;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the media picker for photos and/or videos with the options the page sets. The picked
 * media come back to the calling activity's onActivityResult with {@link #REQUEST_CODE}, where
 * PictureSelector.obtainMultipleResult reads them.
 * <p>
 * Two call styles are in use: {@code getInstance().setXxx(..).start(activity)} and
 * {@code create().xxx(..).forResult(activity)}; both fill the same options.
 */
public class ImageSelector {

    /**
     * The calling activity must match this code in onActivityResult to know the result came from
     * this picker.
     */
    public static final int REQUEST_CODE = 188;
    /** mediaType values: 0 photos, 1 videos, any other value both. */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ALL = 2;

    private int mediaType = TYPE_ALL;
    /**
     * Total limit including the items already selected; start subtracts the size of selectedMedia
     * from it.
     */
    private int maxSelectNum = 9;
    private int photoMaxNum = 9;
    private int photoMaxSize;
    private int videoMaxNum = 1;
    private int videoMaxSecond;
    private boolean photoCanEdit;
    /**
     * Only consulted when mediaType is TYPE_ALL; false limits a pick to a single kind of media.
     */
    private boolean selectTogether = true;
    private boolean openCamera = true;
    private boolean compressEnabled;
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Each call builds a new instance, so options never carry over from an earlier pick.
     */
    public static ImageSelector getInstance() {
        return new ImageSelector();
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector setPhotoMaxSize(int photoMaxSize) {
        this.photoMaxSize = photoMaxSize;
        return this;
    }

    public ImageSelector setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public ImageSelector maxSelectNum(int maxSelectNum) {
        return setMaxSelectNum(maxSelectNum);
    }

    public ImageSelector setPhotoMaxNum(int photoMaxNum) {
        this.photoMaxNum = photoMaxNum;
        return this;
    }

    public ImageSelector maxImageNum(int photoMaxNum) {
        return setPhotoMaxNum(photoMaxNum);
    }

    public ImageSelector setVideoMaxNum(int videoMaxNum) {
        this.videoMaxNum = videoMaxNum;
        return this;
    }

    public ImageSelector setVideoMaxDuration(int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    public ImageSelector videoMaxSecond(int seconds) {
        return setVideoMaxDuration(seconds);
    }

    public ImageSelector setPhotoCanEdit(boolean photoCanEdit) {
        this.photoCanEdit = photoCanEdit;
        return this;
    }

    public ImageSelector enableCrop(boolean crop) {
        return setPhotoCanEdit(crop);
    }

    public ImageSelector setSelectTogether(boolean selectTogether) {
        this.selectTogether = selectTogether;
        return this;
    }

    public ImageSelector setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
        return this;
    }

    public ImageSelector setCameraEnabled(boolean enabled) {
        return setOpenCamera(enabled);
    }

    public ImageSelector showCamera(boolean show) {
        return setOpenCamera(show);
    }

    public ImageSelector setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }

    public ImageSelector mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ImageSelector selectedMedia(List<LocalMedia> selected) {
        // A null list becomes an empty one so start can always take its size; a non-null list is
        // kept as the same object.
        this.selectedMedia = selected == null ? new ArrayList<LocalMedia>() : selected;
        return this;
    }

    public void forResult(Activity activity) {
        start(activity);
    }

    public void start(Activity activity) {
        // Works on a local copy, so resolving TYPE_ALL below leaves the configured mediaType
        // unchanged for a later start.
        int type = mediaType;
        if (type == TYPE_ALL && !selectTogether) {
            // Photos and videos are not mixed: photos when photos may be picked, else videos.
            type = photoMaxNum > 0 ? TYPE_IMAGE : TYPE_VIDEO;
        }
        // Slots left: 9 allowed with 3 already selected gives 6. At 1 or less, including a
        // negative result when more than the limit are already selected, only a single pick is
        // allowed.
        int max = maxSelectNum - selectedMedia.size();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (type == TYPE_IMAGE) {
            intent.setType("image/*");
        } else if (type == TYPE_VIDEO) {
            intent.setType("video/*");
            // The duration limit is only added when positive; at 0 no limit is passed.
            if (videoMaxSecond > 0) intent.putExtra("android.intent.extra.durationLimit", videoMaxSecond);
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }
}
