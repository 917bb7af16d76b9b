/*
 * Fetches share content from the server for one share type and hands it to the share service.
 * requestShare shows loading and sends a request built from 214 and the type. On success it passes
 * the first returned entity through the callback's buildEntity and the URL parameter appender,
 * then shares it. Request errors, share success, share failure and cancel are all reported through
 * the ShareCallback, which must be set before requestShare.
 */
package com.pelbelor.enteacher.aphone;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.share.ShareServiceImpl;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;

public class ShareHelper {

    /**
     * Read once when the request is built and again when the response arrives, so setType between
     * the two changes only what buildEntity receives.
     */
    public int type;

    ShareCallback callback;

    /**
     * Each event reads the callback field when it fires, so results go to whichever callback is
     * set at that moment.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            callback.showSuccess("恭喜您分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Example: a WEIXIN_CIRCLE failure puts the 【微信】 label in the tip, while a media type
            // not listed keeps the generic label.
            String appName = "相关应用";
            switch (share_media) {
                case QQ:
                case QZONE:
                    appName = "【QQ】";
                    break;
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    appName = "【微信】";
                    break;
                case DINGTALK:
                    appName = "【钉钉】";
                    break;
            }
            callback.showTip("请检查您是否已经安装" + appName);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            callback.showTip("已取消");
        }
    };


    public ShareHelper(int type) {
        this.type = type;
    }

    /**
     * Only index 0 is shared, so the caller must pass a non-empty list. If the activity is
     * finishing or destroyed, nothing is shared and no callback fires.
     */
    private void shareFromList(List<SocializeShareEntity> entities, BaseActivity ctx) {
        SocializeShareEntity socializeShareEntity = entities.get(0);
        SocializeShareEntity nS = callback.buildEntity(type, socializeShareEntity);
        if (!ctx.isFinishing() && !ctx.isDestroyed()) {
            ShareUrlParamAppender.appendShareParams(nS);
            ShareServiceImpl.INSTANCE.share(ctx, nS, shareListener);
        }
    }

    public static ShareHelper create(int type) {
        return new ShareHelper(type);
    }

    public void requestShare(BaseActivity activity) {
        // Checked up front because every branch below reports through the callback.
        if (callback == null) {
            throw new RuntimeException("OnShareCallBack is null");
        }
        callback.showLoading();
        Request2 request2 = RequestFactory.create(214, type);
        activity.sendRequest(request2, new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                callback.hideLoading();
                if (result.getR()) {
                    List<SocializeShareEntity> entities = (List<SocializeShareEntity>) result.getT();
                    // A successful response with a null or empty list becomes an error here and
                    // never reaches shareFromList, which reads index 0.
                    if (entities == null || entities.size() == 0) {
                        callback.showError("分享内容获取失败，请重试！");
                    } else {
                        shareFromList(entities, activity);
                    }
                } else {
                    callback.showError(result.getMsg());
                }
            }

            @Override
            public void onFailure(Request2 request, String error) {
                callback.hideLoading();
                callback.showError(error);
            }

        });
    }

    /**
     * Returns this so that create(type).setCallback(cb).requestShare(activity) can be chained.
     */
    public ShareHelper setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    public ShareHelper setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Implemented by the caller to show UI feedback and to reshape the server entity for a type
     * before it is shared.
     */
    public interface ShareCallback {

        void showTip(String msg);

        void showSuccess(String msg);

        void hideLoading();

        SocializeShareEntity buildEntity(int type, SocializeShareEntity entity);

        void showLoading();

        void showError(String msg);
    }

}
