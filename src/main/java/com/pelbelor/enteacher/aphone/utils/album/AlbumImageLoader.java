package com.pelbelor.enteacher.aphone.utils.album;

import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.c_2;

import java.io.File;

/**
 *Desc: 相册图片加载
 */
public class AlbumImageLoader implements c_2 {

    @Override
    public void a(ImageView imageView, AlbumFile albumFile, int width, int height) {
        // Type 1 is loaded as a still image from albumFile.l(), and type 2 is passed to the album
        // library's own loader. Any other type leaves the view unchanged.
        int mediaType = albumFile.h();
        if (mediaType == 1) {//图片
            d_2.D(imageView.getContext())
                    .load(albumFile.l())
                    .F(imageView);
        } else if (mediaType == 2) {//视频
            com.yanzhenjie.album.h.a_2.k().a(imageView, albumFile, width, height);
        }
    }

    @Override
    public void b(ImageView imageView, String path, int width, int height) {
        // Only http and https URLs take the network branch. Any other string is opened as a local
        // File path.
        if (URLUtil.isNetworkUrl(path)) {
            //网络图
            d_2.D(imageView.getContext()).load(path).F(imageView);
        } else {
            //本地图
            d_2.D(imageView.getContext()).e(new File(path)).F(imageView);
        }
    }
}
