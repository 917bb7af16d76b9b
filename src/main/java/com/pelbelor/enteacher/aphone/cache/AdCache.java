/*
 * Stores one advert per type in the app database and shows it as a full-screen dialog no more than
 * once per its interval_time. showAdIfNeeded reads the stored row through getValidAd. It then
 * either shows the row or first refetches through request 38, whose callback saves or deletes the
 * row and calls showAd again with immediately set. ApiThrottle timestamps keyed by request 38 and
 * the type decide when a refetch is due. The dialog's image runs the advert's jump_op; its close
 * button only dismisses.
 */
package com.pelbelor.enteacher.aphone.cache;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.AdEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.ApiThrottle;

import java.util.List;

import image.fresco.FrescoHelper;
import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;
import zhl.common.utils.DensityUtils;

public class AdCache extends AppDatabase<AdEntity> {
    private static AdCache instance;

    /**
     * Passes AdEntity.class to the base DAO, so classT used in findByType selects AdEntity rows.
     */
    private AdCache() {
        super(AdEntity.class);
    }

    /**
     * Parses jump_op as JSON into a JumpOpEntity and passes it to JumpDispatcher unless op_type is
     * -1. The dialog is dismissed whenever parsing succeeds, whether or not a jump happened. Any
     * exception from parsing, jumping or dismissing is swallowed, and the dialog stays open. An
     * empty jump_op shows an error toast and also leaves it open.
     */
    private void handleAdJump(BaseActivity baseActivity, Dialog adDialog, AdEntity ad) {
        if (ad == null || adDialog == null) return;

        if (!TextUtils.isEmpty(ad.jump_op)) {
            try {
                JumpOpEntity entity = JsonHp.getGson().fromJson(ad.jump_op, JumpOpEntity.class);
                if (entity != null && entity.op_type != -1) {
                    JumpDispatcher.jump(baseActivity, entity, false);
                }
                adDialog.dismiss();
            } catch (Exception ignore) {
            }
        } else
            baseActivity.showToast("广告数据错误");
    }

    /**
     * Unix time in whole seconds, the same unit last_show_time and interval_time are compared in.
     */
    private int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    private void showAdDialog(final BaseActivity baseActivity, final AdEntity ad) {
        // Without an image URL no dialog is built, so such an advert is never displayed here.
        if (ad == null || TextUtils.isEmpty(ad.image_url)) return;

        final Dialog adDialog = new Dialog(baseActivity, R.style.AdDialog);
        adDialog.getWindow().getAttributes().width = DensityUtils.getScreenWidth(baseActivity);
        adDialog.getWindow().getAttributes().height = DensityUtils.getScreenHeight(baseActivity);
        adDialog.setContentView(R.layout.dialog_main_promotion);
        // With cancel and outside-touch turned off, only the close button or a parsed jump_op can
        // dismiss the dialog.
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.setCancelable(false);

        ImageView closeView = (ImageView) adDialog.findViewById(R.id.iv_close);
        SimpleDraweeView imageView = (SimpleDraweeView) adDialog.findViewById(R.id.iv_img);
        FrescoHelper.setImage(imageView, FrescoHelper.httpUri(ad.image_url));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adDialog != null && adDialog.isShowing()) {
                    adDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handleAdJump(baseActivity, adDialog, ad);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        try {
            // A finishing activity gets no dialog, and exceptions from show() are swallowed.
            // showAd still calls markShown afterwards, so the interval restarts even when nothing
            // appeared.
            if (baseActivity.isFinishing()) return;
            adDialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * On success the throttle is stamped, then the first returned advert is saved or the stored
     * one deleted. After that showAd runs with immediately true, so a due advert appears right
     * away. A result whose getR() is false leaves the stored row as it was. On failure, and only
     * with a non-null activity, the throttle is stamped and the stored row is shown if due.
     */
    private void requestAd(final BaseActivity baseActivity, final int type) {
        RequestManager.execute(RequestFactory.create(38, type), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // 更新上次请求之间
                ApiThrottle.markPocItemTimestamp(38, type);
                if (result.getR()) {
                    @SuppressWarnings("unchecked")
                    List<AdEntity> list = (List<AdEntity>) result.getT();
                    if (list != null && !list.isEmpty()) {
                        AdEntity entity = list.get(0);
                        // saveAd copies the stored last_show_time onto this entity, so a refreshed
                        // advert keeps its display interval.
                        getInstance().saveAd(entity);
                    } else { //清除本地就数据
                        // An empty list removes the stored advert, so getValidAd returns null and
                        // nothing is shown for this type.
                        getInstance().deleteByType(type);
                        Logger.log("暂无广告");
                    }
                }
                if (baseActivity != null) {
                    // 立即显示
                    showAd(baseActivity, type, true);
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {
                //请求失败
                if (baseActivity != null) {
                    // 更新上次请求之间
                    ApiThrottle.markPocItemTimestamp(38, type);
                    // 立即显示
                    showAd(baseActivity, type, true);
                }
            }
        });
    }

    /**
     * Nothing is shown unless getValidAd finds a due advert. With immediately false, a due advert
     * is normally refetched first and shown from the callback. Example: showAdIfNeeded with a due
     * row leads to requestAd, then showAd(..., true) on the response, which shows the saved copy
     * and calls markShown. Separately, an expired throttle for this type starts another request.
     */
    private void showAd(BaseActivity baseActivity, int type, boolean immediately) {
        // 展示本地的数据
        AdEntity entity = getInstance().getValidAd(type);
        if (entity != null) {
            // A last_show_time of -100123 skips the refetch and shows the stored advert at once.
            if (immediately || entity.last_show_time == -100123) {
                showAdDialog(baseActivity, entity);
                markShown(entity);
            } else { // 先请求最新广告，请求结束后立即显示
                ApiThrottle.markPocItemTimestamp(38, type);
                requestAd(baseActivity, type);
            }
        }
        // 请求间隔已到，更新广告
        if (ApiThrottle.isPocItemExpired(38, type)) {
            requestAd(baseActivity, type);
        }
    }

    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose type column equals value; a DbException is printed, not thrown.
     */
    public void deleteByType(Object value) {
        try {
            delete(WhereBuilder.b("type", "=", value));
            Log.e("deleteByType", "success");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row of this type, or null when none exists or the query fails.
     */
    public AdEntity findByType(int type) {
        try {
            return super.findFirst(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Due means: an image URL, a positive interval_time, and at least interval_time seconds
     * between now and last_show_time (absolute difference). Example: interval 3600, last shown at
     * 1000, now 4000 gives 3000 < 3600, so null; at 4600 the row is returned.
     */
    public AdEntity getValidAd(int type) {
        AdEntity entity = findByType(type);
        if (entity != null && !TextUtils.isEmpty(entity.image_url)
                && entity.interval_time > 0
                && Math.abs(currentTimeSeconds() - entity.last_show_time) >= entity.interval_time)
            return entity;
        return null;
    }

    /**
     * Carrying over last_show_time keeps the show history across server refreshes; a null entity
     * is ignored.
     */
    public void saveAd(AdEntity entity) {
        if (entity != null) {
            try {
                AdEntity entity2 = findByType(entity.type);
                if (entity2 != null)
                    entity.last_show_time = entity2.last_show_time;
                super.saveOrUpdate(entity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point; it never shows immediately, so a due advert goes through a refetch
     * first.
     */
    public void showAdIfNeeded(BaseActivity baseActivity, int type) {
        showAd(baseActivity, type, false);
    }

    /**
     * Stamps the current second and persists it, so getValidAd returns null for the next
     * interval_time seconds.
     */
    public void markShown(AdEntity entity) {
        if (entity != null) {
            entity.last_show_time = currentTimeSeconds();
            try {
                super.saveOrUpdate(entity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
