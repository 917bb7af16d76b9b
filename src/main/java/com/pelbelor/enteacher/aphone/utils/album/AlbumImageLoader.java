package com.pelbelor.enteacher.aphone.utils.album;

import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import java.io.File;

/**
 *Desc: 相册图片加载
 */
public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void loadAlbumFile(ImageView imageView, AlbumFile albumFile, int width, int height) {
        // Type 1 is loaded as a still image from albumFile.getPath(), and type 2 is passed to the album
        // library's own loader. Any other type leaves the view unchanged.
        int mediaType = albumFile.getMediaType();
        if (mediaType == 1) {//图片
            Glide.with(imageView.getContext())
                    .load(albumFile.getPath())
                    .into(imageView);
        } else if (mediaType == 2) {//视频
            com.yanzhenjie.album.task.DefaultAlbumLoader.getInstance().loadAlbumFile(imageView, albumFile, width, height);
        }
    }

    @Override
    public void loadImage(ImageView imageView, String path, int width, int height) {
        // Only http and https URLs take the network branch. Any other string is opened as a local
        // File path.
        if (URLUtil.isNetworkUrl(path)) {
            //网络图
            Glide.with(imageView.getContext()).load(path).into(imageView);
        } else {
            //本地图
            Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
        }
    }
}
