/*
 * Fetches the list of homework kinds (request 228) under a progress dialog and navigates according
 * to the result. Both request methods store the class ids and the page choice that openNextPage
 * later reads, so those fields always reflect the most recent call. onSuccess hides the dialog and
 * then opens one of three things: the single kind returned, an activity listing several kinds, or
 * the next page when none come back. It then notifies the optional listener.
 */
package com.pelbelor.enteacher.aphone.cache2;

import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGradeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkChooseTypeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkKindActivity;
import com.pelbelor.enteacher.aphone.base.RequestPresenter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 作业种类查询
 */

public class HomeworkKindPresenter extends RequestPresenter implements RequestCallback2{
    private BaseActivity activity;

    private int[] classIds;

    private HomeworkItemTypeEntity homeworkItemType;

    private boolean isNeedToHomeType;

    /**
     * Kept across calls: requestKindsSilently does not replace it, so a listener from an earlier
     * requestKinds is still notified.
     */
    OnKindsLoadedListener listener;

    public interface OnKindsLoadedListener {
        void onLoaded();
    }

    public HomeworkKindPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    private void openNextPage() {
        // Only the first class id is passed on. Example: ids 12 and 15 with isNeedToHomeType true
        // open HomeworkChooseTypeActivity with 12, while no ids open it without a class id.
        if (classIds != null && classIds.length > 0) {
            if (isNeedToHomeType) {
                HomeworkChooseTypeActivity.startWithClassId(activity,classIds[0]);
            } else {
                ChooseGradeActivity.startWithClassId(activity, classIds[0]);
            }
        } else {
            if (isNeedToHomeType) {
                HomeworkChooseTypeActivity.start(activity);
            } else {
                ChooseGradeActivity.start(activity);
            }
        }
    }

    public void requestKinds(OnKindsLoadedListener listener, boolean isNeedToHomeType,int ... class_id) {
        // Called with no ids, the varargs array is empty, not null, so openNextPage takes the
        // branch with no class id.
        this.classIds = class_id;
        this.listener = listener;
        this.isNeedToHomeType = isNeedToHomeType;
        this.homeworkItemType = null;

        sendRequestWithProgress(RequestFactory.create(228), activity, this);
    }

    public void requestKindsSilently(boolean isNeedToHomeType,int ... class_id) {
        this.classIds = class_id;
        this.homeworkItemType = null;
        this.isNeedToHomeType = isNeedToHomeType;

        sendRequestWithProgress(RequestFactory.create(228), activity, this);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        activity.hideProgressDialog();
        if (result.getR()) {
            switch (request.getType()) {
                case 228:
                    List<HomeworkKindEntity> kinds = (List<HomeworkKindEntity>) result.getT();
                    // A single kind of type 1 goes straight to the next page; a single kind of any
                    // other type opens its redirect_url in a web view.
                    if (kinds != null && kinds.size() ==1) {
                        if(kinds.get(0).type == 1){
                            openNextPage();
                        }  else{
                            // 打开H5
                            CommonWebViewActivity.launch(activity, kinds.get(0).redirect_url, true);
                        }
                    }else if (kinds != null && kinds.size() != 0) {
                        HomeworkKindActivity.startWithEntities(activity,kinds,classIds);
                    } else {
                        this.openNextPage();
                    }

                    // Runs after any of the three navigations, but not when getR() is false or
                    // when onFailure is called.
                    if(listener!=null) listener.onLoaded();

                    break;

                default:
                    break;
            }
        } else {
            ToastUtils.showTextToast("请稍候再试");
        }
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // The dialog is hidden here as well, so a failed request does not leave it showing.
        activity.hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

}
