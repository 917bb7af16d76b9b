/*
 * Builds share content from SocializeShareEntity objects and passes it to the share SDK's
 * ShareAction, either sharing straight to one platform or opening a selection panel. createImage
 * turns an entity's image_url or drawable into a UMImage. createWebContent wraps that image with
 * the link, title and text. createContent and setupContentsByType choose which of these to use for
 * each platform. The static shareListener is the default callback; the public methods that take a
 * UMShareListener use the caller's instead. Every public share method casts its Context to
 * Activity, so passing any other Context throws ClassCastException.
 */
package zhl.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;

public class ShareHelper {

    /**
     * Returns null when neither image_url nor drawable yields an image; callers either check for
     * null or hand the null on as the media.
     */
    private static UMImage createImage(Context mActivity, SocializeShareEntity socializeShareEntity) {
        UMImage image = null;
        if (!DensityUtils.isEmpty(socializeShareEntity.image_url)) {
            // The scheme is matched anywhere in the string, not only at its start, and such a
            // value is passed to UMImage as a URL.
            if (socializeShareEntity.image_url.contains("http://") || socializeShareEntity.image_url.contains("https://")) {
                image = new UMImage(mActivity, socializeShareEntity.image_url);
            } else {
                // Base64 image data, optionally prefixed with a "data:...," header
                String[] split = socializeShareEntity.image_url.split(",");
                // split drops trailing empty strings, so "abc," gives one part and is decoded
                // whole, and "," gives zero parts and leaves image null; with more than two parts,
                // only the second one is decoded.
                if (split.length > 1) {
                    byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                    image = new UMImage(mActivity, decode);

                } else if (split.length == 1) {
                    byte[] decode = Base64.decode(split[0], Base64.DEFAULT);
                    image = new UMImage(mActivity, decode);
                }
            }

        } else {
            // The drawable resource is consulted only when image_url is empty, so a non-empty
            // image_url always takes priority, even one that produces no image.
            if (!DensityUtils.isEmpty(socializeShareEntity.drawable)) {
                image = new UMImage(mActivity, socializeShareEntity.drawable);
            }
        }
        return image;
    }

    /**
     * Maps the numeric platform codes 1 to 5 to SDK platforms; any other value returns null, which
     * callers must check before sharing.
     */
    public static SHARE_MEDIA toShareMedia(int mediaType) {
        SHARE_MEDIA media = null;
        switch (mediaType) {
            case 1:
                media = SHARE_MEDIA.QQ;
                break;
            case 2:
                media = SHARE_MEDIA.QZONE;
                break;
            case 3:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case 4:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 5:
                media = SHARE_MEDIA.DINGTALK;
                break;
        }
        return media;
    }


    /**
     * Builds the panel's platform list from each entity's config_type, in list order and keeping
     * duplicates. Only codes 1 to 4 are recognised, so DINGTALK cannot appear here; types [3, 7,
     * 1] give [WEIXIN, QQ].
     */
    private static SHARE_MEDIA[] configsToMedias(List<SocializeShareEntity> list) {
        List<SHARE_MEDIA> medias = new ArrayList<>();
        for (SocializeShareEntity entity : list) {
            switch (entity.config_type) {
                case 1:
                    medias.add(SHARE_MEDIA.QQ);
                    break;
                case 2:
                    medias.add(SHARE_MEDIA.QZONE);
                    break;
                case 3:
                    medias.add(SHARE_MEDIA.WEIXIN);
                    break;
                case 4:
                    medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        }
        SHARE_MEDIA[] platforms = new SHARE_MEDIA[medias.size()];
        for (int i = 0; i < medias.size(); i++) {
            platforms[i] = medias.get(i);
        }
        return platforms;
    }

    /**
     * Same mapping as configsToMedias but over raw ids and with code 5 for DINGTALK; unknown ids
     * are skipped, so the result can be empty or shorter than ids.
     */
    private static SHARE_MEDIA[] idsToMedias(int[] ids) {
        List<SHARE_MEDIA> medias = new ArrayList<>();
        for (int id : ids) {
            switch (id) {
                case 1:
                    medias.add(SHARE_MEDIA.QQ);
                    break;
                case 2:
                    medias.add(SHARE_MEDIA.QZONE);
                    break;
                case 3:
                    medias.add(SHARE_MEDIA.WEIXIN);
                    break;
                case 4:
                    medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 5:
                    medias.add(SHARE_MEDIA.DINGTALK);
                    break;
            }
        }
        SHARE_MEDIA[] platforms = new SHARE_MEDIA[medias.size()];
        for (int i = 0; i < medias.size(); i++) {
            platforms[i] = medias.get(i);
        }
        return platforms;
    }

    /**
     * share_url, title and content become the link, its title and its description; the thumbnail
     * is set only when createImage returns an image.
     */
    private static UMWeb createWebContent(Context mActivity, SocializeShareEntity shareEntity) {
        UMWeb qPlatform = new UMWeb(shareEntity.share_url);
        qPlatform.setTitle(shareEntity.title);
        qPlatform.setDescription(shareEntity.content);
        UMImage qImage = createImage(mActivity, shareEntity);
        if (null != qImage) {
            qPlatform.setThumb(qImage);
        }
        return qPlatform;
    }


    private static ShareContent createShareContent(SocializeShareEntity socializeShareEntity, Activity mActivity) {
        return createContent(socializeShareEntity, mActivity, false);
    }

    /**
     * isImage chooses between a bare image, which may be null, and a web link; nothing else in the
     * entity decides the media kind.
     */
    private static ShareContent createContent(SocializeShareEntity socializeShareEntity, Activity mActivity, boolean isImage) {
        ShareContent wwb = new ShareContent();
        if (isImage) {
            UMImage qImage = createImage(mActivity, socializeShareEntity);
            wwb.mMedia = qImage;
        } else {
            UMWeb web = createWebContent(mActivity, socializeShareEntity);
            wwb.mMedia = web;
        }
        return wwb;
    }

    /**
     * Default callback for the methods that take no listener; it only logs the result,
     * cancellation or failure, and does nothing on start.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("分享", platform.toString() + "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("分享", platform.toString() + "分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("分享", platform.toString() + "分享取消");
        }
    };

    /**
     * Shares the link at once to the given platform, with no panel, and reports through the
     * default logging listener.
     */
    public static void shareWeb(SocializeShareEntity socializeShareEntity, SHARE_MEDIA shareMedia, Context mActivity) {
        new ShareAction((Activity) mActivity).setPlatform(shareMedia).withMedia(createWebContent(mActivity, socializeShareEntity)).setCallback(shareListener).share();
    }


    public static void shareWebWithListener(SocializeShareEntity socializeShareEntity, SHARE_MEDIA shareMedia, Context mActivity, UMShareListener shareListener) {
        new ShareAction((Activity) mActivity).setPlatform(shareMedia).withMedia(createWebContent(mActivity, socializeShareEntity)).setCallback(shareListener).share();
    }

    /**
     * Opens a panel that lists only the platforms named by the entities' config_type values, with
     * a separate piece of content per platform. The list must not be empty because
     * setupShareContents reads element 0.
     */
    public static void openShareList(final List<SocializeShareEntity> socializeShareEntityList, final Context mActivity, final UMShareListener shareListener) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setCallback(shareListener);
        setupShareContents(socializeShareEntityList, ac, (Activity) mActivity);
        ac.setDisplayList(configsToMedias(socializeShareEntityList));
        ac.open();
    }

    /**
     * Shares directly to one platform. In image mode the image, if any, is set to quality
     * compression in PNG format, and the title goes along as text; in web mode only the link card
     * is sent.
     */
    public static void shareEntity(SocializeShareEntity shareEntity, SHARE_MEDIA shareMedia, Context mActivity,
                                   boolean isImage,
                                   UMShareListener shareListener) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setCallback(shareListener);
        if (isImage) {
            UMImage image = createImage(mActivity, shareEntity);

            if (null != image) {
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
            }
            ac.withText(shareEntity.title);
            ac.withMedia(image);
        } else {
            UMWeb web = createWebContent(mActivity, shareEntity);
            ac.withMedia(web);
        }
        ac.setPlatform(shareMedia);
        ac.share();
    }

    /**
     * Platforms listed, in this order, by the board methods that do not build their own display
     * list.
     */
    public static final SHARE_MEDIA[] displayPlatforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,    //微信
            SHARE_MEDIA.DINGTALK,    //钉钉
            SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈 WXCIRCLE
            SHARE_MEDIA.QQ,        //QQ
            SHARE_MEDIA.QZONE        //QZONE
    };

    /**
     * Opens the fixed five-platform panel with per-platform content from the list and the default
     * listener; the list must hold at least one entity.
     */
    public static void openBoard(final List<SocializeShareEntity> socializeShareEntityList, final Context mActivity) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setDisplayList(displayPlatforms
                )
                .setCallback(shareListener);

        setupShareContents(socializeShareEntityList, ac, (Activity) mActivity);
        ac.open();
    }

    public static void openBoardWithListener(final List<SocializeShareEntity> socializeShareEntityList, Context mActivity, UMShareListener shareListener) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setDisplayList(displayPlatforms
                )
                .setCallback(shareListener);

        setupShareContents(socializeShareEntityList, ac, (Activity) mActivity);
        ac.open();
    }

    /**
     * Unlike openBoard, gives one web-link content for every listed platform instead of choosing
     * content by config_type.
     */
    public static void openEntityBoard(final SocializeShareEntity shareEntity, final Context mActivity) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setDisplayList(displayPlatforms
                )
                .setCallback(shareListener);
        ShareContent shareContent = createShareContent(shareEntity, (Activity) mActivity);
        ac.setContentList(shareContent);
        ac.open();
    }

    public static void openEntityBoardWithListener(SocializeShareEntity shareEntity, Context mActivity, UMShareListener shareListener) {
        // Fixes web-link mode; openEntityBoardWithOptions with isImage true shares a bare image
        // instead.
        openEntityBoardWithOptions(shareEntity, mActivity, shareListener, false);
    }

    public static void openEntityBoardWithOptions(SocializeShareEntity shareEntity,
                                                  Context mActivity,
                                                  UMShareListener shareListener,
                                                  boolean isImage) {
        ShareAction ac = new ShareAction((Activity) mActivity)
                .setDisplayList(displayPlatforms
                )
                .setCallback(shareListener);
        ShareContent shareContent = createContent(shareEntity, (Activity) mActivity, isImage);
        ac.setContentList(shareContent);
        ac.open();
    }

    /**
     * Exactly one recognised id shares straight away as a web link, and any other count opens a
     * panel. For example, {3} shares directly to WEIXIN, {1, 3} opens a panel with QQ and WEIXIN,
     * and {9} opens a panel with an empty display list.
     */
    public static void shareToMedias(SocializeShareEntity shareEntity, int[] medias, Context mActivity, UMShareListener shareListener) {
        SHARE_MEDIA[] sm = idsToMedias(medias);
        if (sm.length == 1) {
            shareEntity(shareEntity, sm[0], mActivity, false, shareListener);
        } else {
            ShareAction ac = new ShareAction((Activity) mActivity).setCallback(shareListener);
            ShareContent shareContent = createShareContent(shareEntity, (Activity) mActivity);
            ac.setContentList(shareContent);
            ac.setDisplayList(sm);
            ac.open();
        }
    }


    private static void setupShareContents(final List<SocializeShareEntity> socializeShareEntityList, ShareAction ac, Activity mActivity) {
        setupContentsByType(socializeShareEntityList, ac, mActivity, false);
    }


    /**
     * The first entity supplies the fallback content. For each of config_type 1 to 4, the last
     * matching entity in the list wins, and any type with no match uses the fallback. With
     * entities of types [3, 1, 3], QZONE and WEIXIN_CIRCLE get content built from the first
     * entity, QQ from the second, and WEIXIN from the third.
     */
    private static void setupContentsByType(final List<SocializeShareEntity> socializeShareEntityList, ShareAction ac, Activity mActivity, boolean isImage) {
        ShareContent defaultShareContent = createContent(socializeShareEntityList.get(0), mActivity, isImage);
        ShareContent qqShareContent = null;
        ShareContent qzoneShareContent = null;
        ShareContent wxShareContent = null;
        ShareContent wxFriendsCircleContent = null;

        for (int i = 0; i < socializeShareEntityList.size(); i++) {
            if (socializeShareEntityList.get(i).config_type == 1) {
                qqShareContent = createContent(socializeShareEntityList.get(i), mActivity, isImage);
            } else if (socializeShareEntityList.get(i).config_type == 2) {
                qzoneShareContent = createContent(socializeShareEntityList.get(i), mActivity, isImage);
            } else if (socializeShareEntityList.get(i).config_type == 3) {
                wxShareContent = createContent(socializeShareEntityList.get(i), mActivity, isImage);
            } else if (socializeShareEntityList.get(i).config_type == 4) {
                wxFriendsCircleContent = createContent(socializeShareEntityList.get(i), mActivity, isImage);
            }
        }

        if (null == qqShareContent) {
            qqShareContent = defaultShareContent;
        }
        if (null == qzoneShareContent) {
            qzoneShareContent = defaultShareContent;
        }
        if (null == wxShareContent) {
            wxShareContent = defaultShareContent;
        }
        if (null == wxFriendsCircleContent) {
            wxFriendsCircleContent = defaultShareContent;
        }

        // The content list is always set with four entries, in the order WEIXIN, WEIXIN_CIRCLE,
        // QQ, QZONE, which differs from the order of displayPlatforms.
        ac.setContentList(wxShareContent,
                wxFriendsCircleContent,
                qqShareContent,
                qzoneShareContent
        );

    }

    /**
     * These setters only pass keys to PlatformConfig; the helper keeps no copy of them.
     */
    public static void setWeixinConfig(String appid, String secret) {
        PlatformConfig.setWeixin(appid, secret);
    }

    public static void setSinaConfig(String appid, String key, String url) {
        PlatformConfig.setSinaWeibo(appid, key, url);
    }

    public static void setQQZoneConfig(String qApp_Id, String qApp_Key) {
        PlatformConfig.setQQZone(qApp_Id, qApp_Key);
    }

    public static void setDingConfig(String dingID) {
        PlatformConfig.setDing(dingID);
    }

}
