/*
 * share() creates one ShareHelper for the share type, whose callback maps loading and messages
 * onto the activity's progress dialog and toasts, then asks it to request the share. buildEntity
 * reads the id field when it runs, so an id set by setReportInfo is the one appended.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;

import zhl.common.base.BaseActivity;
import zhl.common.share.SocializeShareEntity;

/**
 * 分享作业内容或作业报告：按分享类型向服务器取分享内容，链接上带上作业（或报告）id 和学科，
 * 然后打开分享.
 */
public class HomeworkShareHelper {

    private final BaseActivity activity;
    private int id;
    /**
     * 1: id 是作业 id；0: id 是报告（评价、统计报告）的 id.
     */
    private final int isHomework;
    private final int shareType;
    private final int subjectId;
    private ShareHelper shareHelper;

    public HomeworkShareHelper(BaseActivity activity, int id, int isHomework, int shareType, int subjectId) {
        this.activity = activity;
        this.id = id;
        this.isHomework = isHomework;
        this.shareType = shareType;
        this.subjectId = subjectId;
    }

    public void setReportInfo(ReportStatisticsInfoEntity infoEntity) {
        // A null entity keeps the id given to the constructor.
        if (infoEntity != null) {
            id = infoEntity.id;
        }
    }

    public void share() {
        // Created once and reused, so repeated share() or show() calls keep the first callback and
        // share type.
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(shareType).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void showTip(String msg) {
                    activity.showToast(msg);
                }

                @Override
                public void showSuccess(String msg) {
                    activity.showToast(msg);
                }

                @Override
                public void hideLoading() {
                    activity.hideProgressDialog();
                }

                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity entity) {
                    // An empty URL is returned unchanged. Otherwise the parameters join an
                    // existing query with "&" or start one with "?": with id 12 and subject 3,
                    // "share?a=1" becomes "share?a=1&homework_id=12&subject_id=3" when isHomework
                    // is 1, and uses report_id for any other value.
                    if (!TextUtils.isEmpty(entity.share_url)) {
                        String key = isHomework == 1 ? "homework_id" : "report_id";
                        entity.share_url = entity.share_url + (entity.share_url.contains("?") ? "&" : "?")
                                + key + "=" + id + "&subject_id=" + subjectId;
                    }
                    return entity;
                }

                @Override
                public void showLoading() {
                    activity.showProgressDialog();
                }

                @Override
                public void showError(String msg) {
                    activity.showToast(msg);
                }
            });
        }
        shareHelper.requestShare(activity);
    }

    public void show() {
        share();
    }
}
