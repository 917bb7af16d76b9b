/*
 * Requests the available homework kinds as request type 405 behind a progress dialog. On success
 * it opens the next screen based on how many kinds come back. requestHomeworkKinds stores the
 * class ids that the response handler later passes on. Both callbacks hide the progress dialog
 * first.
 */
package com.pelbelor.enteacher.aphone.homework.cache;

import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.base.RequestPresenter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import com.pelbelor.enteacher.aphone.math.activity.ChooseGradeMathActivity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkKindMathActivity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 作用描述  加载作业的种类
 */
public class HomeworkKindCallback extends RequestPresenter implements RequestCallback2 {
    private BaseActivity activity;
    private int[] classIds;
    private HomeworkItemTypeEntity itemTypeEntity;

    public HomeworkKindCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestHomeworkKinds(int... classIds) {
        this.classIds = classIds;
        this.itemTypeEntity = null;
        // This object is both the presenter and the callback, so the response arrives in
        // onRequestFailed or onRequestSuccess below.
        sendRequestWithProgress(RequestFactory.create(405), activity, this);
    }

    @Override
    public void onRequestFailed(Request2 request, String message) {
        activity.hideProgressDialog();
        // Shows the failure message exactly as received.
        ToastUtils.showTextToast(message);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        activity.hideProgressDialog();
        // A false result shows a generic retry toast instead of navigating.
        if (result.getR()) {
            if (request.getRequestType() == 405) {
                List entities = (List) result.getT();
                // A null list fails both size checks and reaches the last branch, which opens the
                // kind selection page with it.
                if (entities != null && entities.size() == 0) {
                    //没有作业种类，则直接进入选择年级页面
                    ChooseGradeMathActivity.start(activity);
                } else if (entities != null && entities.size() == 1) {
                    //只有一种作业种类，则直接进入相关页面
                    if (((HomeworkKindEntity) entities.get(0)).type == 1) {
                        // A single kind of type 1 uses only the first class id even when several
                        // were passed; other single kinds open their redirect_url in a web view.
                        if (classIds != null && classIds.length > 0) {
                            //指定了班级ID
                            ChooseGradeMathActivity.startWithClassId(activity, classIds[0]);

                        } else {
                            //没指定班级ID，进入选择年级页面
                            ChooseGradeMathActivity.start(activity);
                        }

                    } else {
                        //其它的作业类型
                        CommonWebViewActivity.launch(activity, ((HomeworkKindEntity) entities.get(0)).redirect_url, true);
                    }

                } else {
                    //有多种作业种类，进入选择作业种类页面
                    HomeworkKindMathActivity.startWithEntities(activity, entities, classIds);
                }
            }

        } else {
            ToastUtils.showTextToast("请稍候再试");
        }
    }
}
