// Stand-in for the Baidu short-video SDK's photo callback (com.baidu.ugc.editvideo.record.IOnTakePhotoListener).
package com.baidu.ugc.editvideo.record;

import android.graphics.Bitmap;

public interface IOnTakePhotoListener {
    void onTakePhoto(Bitmap bitmap);
}
