/*
 * Uploads a list of local image files one at a time through the app's request layer and collects
 * the image ids the server returns. One shared instance holds the queue and the progress, so
 * callers set the listener, then the paths, then call start10 with an activity. Each response
 * arrives in onSuccess or onFailure. Success advances currentIndex and sends the next file, while
 * any error reports onError and ends the chain. After the last file, onAllSuccess receives the
 * collected ids.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.util.Log;

import com.pelbelor.enteacher.aphone.entity.UploadImgSuccessEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UpLoadFileEntity;

import java.io.File;
import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.UrlConfig;

public class ImageUploader implements RequestCallback2 {
    private static ImageUploader instance;

    private ImageUploader() {
    }

    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Shared across uses of the singleton; setPaths clears both lists, including the one earlier
     * handed to onAllSuccess.
     */
    private ArrayList<String> pendingPaths = new ArrayList<>();
    private ArrayList<String> uploadedIds = new ArrayList<String>();
    private UploadListener listener;
    private int totalCount;
    private int currentIndex;
    BaseActivity activity;



    /**
     * 从上传列表里取出一张图片进行上传
     */
    private void uploadNext() {
        // If the activity is finishing or destroyed, nothing is sent and no listener callback
        // fires, so the chain stops without notice.
        if (!activity.isFinishing() && !activity.isDestroyed()){
            String path = pendingPaths.get(currentIndex);
            UpLoadFileEntity entity = new UpLoadFileEntity();
            File file = new File(path);
            if (file.exists()) {
                Log.e("图片大小", file.length() + "");
                entity.setByteStr(ImageScaler.getByteStr(activity, file));
                // Business id depends on whether the build targets the debug environment.
                entity.setBusiness_id(UrlConfig.environment == UrlConfig.ENV_DEBUG ? 100001 : 200001);
                entity.setFile(file);
                entity.setFileName(file.getName());
                // Extension is the text after the last dot, e.g. "photo.jpg" gives "jpg". With no
                // dot, lastIndexOf is -1, so the whole name is used.
                entity.setFileType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                activity.sendRequest(RequestFactory.create(716, entity),this);
            } else {
                listener.onError("path is not exist"+path);
            }
        }
    }

    /**
     * 注册上传回调
     */
    public ImageUploader setListener(UploadListener uploadListener) {
        listener = uploadListener;
        return this;
    }

    /**
     * 把需要上传的图片添加到待上传列表
     */
    public ImageUploader setPaths(ArrayList<String> paths) {
        pendingPaths.clear();
        uploadedIds.clear();
        if(paths!=null && paths.size()!= 0)pendingPaths.addAll(paths);
        return this;
    }



    /**
     * 开始上传
     *
     */
    public void start10(BaseActivity activity) {
        // A listener is required before starting; an empty queue is reported through onError and
        // nothing is started.
        if (listener == null) {
            throw new IllegalStateException("please register OnUploadListener!");
        }
        if( pendingPaths.size()==0){
            listener.onError("path size is 0");
            return;
        }
        this.activity = activity;
        totalCount = pendingPaths.size();
        listener.start();
        currentIndex = 0;
        uploadNext();
    }


    @Override
    public void onFailure(Request2 request, String msg) {
        listener.onError(msg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if(result.getR()){
            UploadImgSuccessEntity entity = (UploadImgSuccessEntity) result.getT();
            if( entity!=null){
                uploadedIds.add(entity.getImage_id());
                // Pre-increment counts this file as done before comparing; e.g. with 3 paths, the
                // third success makes currentIndex 3 and finishes.
                if (++currentIndex == totalCount) {
                    listener.onAllSuccess(uploadedIds);
                } else {
                    // 还有其他待上传的图片
                    uploadNext();
                }
            }else {
                listener.onError("success is null");
            }
        }else {
            listener.onError(result.getMsg());
        }
    }


    public interface UploadListener {
        /**
         * 全部图片上传成功
         *
         * @param uploadedIds 已上传图片id列表
         */
        void onAllSuccess(ArrayList<String> uploadedIds);

        void onError(String msg);

        void start();
    }
}
