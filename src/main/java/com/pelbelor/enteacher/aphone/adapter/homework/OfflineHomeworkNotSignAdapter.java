/*
 * Lists the students who have not signed, one row per student with their roster name and a button.
 * For an unclaimed row (student_id <= 0), the button opens a name dialog that is built once and
 * then reused. For a claimed row, the button sends a remind request tagged with its item, and this
 * adapter receives the reply itself. A successful reply marks the item reminded and rebinds, which
 * disables the button. Both the dialog and the request need mContext to be a BaseActivity.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkParentSignEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.dialog.ClassShareHelper;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;

public class OfflineHomeworkNotSignAdapter extends BaseQuickAdapter<HomeworkParentSignEntity, BaseViewHolder> implements RequestCallback2 {
   private ClassShareHelper dialog;
    /**
     * Passed only to the unclaimed-name dialog.
     */
    private int classNo;

    public  OfflineHomeworkNotSignAdapter( List<HomeworkParentSignEntity> data, int classNo) {
        super(R.layout.item_not_sign, data);
        this. classNo = classNo;
    }

    @Override
    public void onRequestError(Request2 request2, String s) {
        // Hides the progress dialog that was shown before the request was executed.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
        ToastUtils.showTextToast(s);
    }

    @Override
    protected void convert(BaseViewHolder helper,final HomeworkParentSignEntity item) {
        String name = "";
        // A student_id of zero or below marks a roster name that no student account has claimed.
        if (item.student_id <= 0){
            name = "未认领";
        }else{
            name =  item.remind_status == 0 ? mContext.getString(R.string.remind_parent) : mContext.getString(R.string.has_reminded);
        }
            helper.setText(R.id.tv_name, item.student_roster_name)
                    .setText(R.id.btn_remind,name);
        // The button stays enabled only while remind_status is 0, so a reminded row cannot send
        // another request.
        helper.getView(R.id.btn_remind).setEnabled(item.remind_status == 0);
        helper.getView(R.id.btn_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (item.student_id <= 0){
                    if(dialog==null){
                        // The cast is unchecked here, unlike the request path, which tests
                        // mContext first.
                        dialog = new ClassShareHelper((BaseActivity) mContext, classNo);
                    }
                    dialog.showUnclaimedNameDialog(item.student_roster_name);
                }else{
                    if (mContext instanceof BaseActivity) {
                    // The request is built from request type 51 with the homework and student ids;
                    // a null result sends nothing and shows no progress dialog.
                    Request2 request = RequestFactory.create(51, item.homework_id, item.student_id);
                    if (request != null) {
                        // The item rides on the request as its tag, so onRequestSuccess can update
                        // the right row without tracking positions.
                        request.setTag(item);
                        ((BaseActivity) mContext).showProgressDialog();
                        RequestManager.execute(request, OfflineHomeworkNotSignAdapter.this);
                    }
                }
            }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    });
}

@Override
public void onRequestSuccess(Request2 request2, AbsResult absResult) {
    if (mContext instanceof BaseActivity) {
        ((BaseActivity) mContext).hideProgressDialog();
    }
    // If getR() is false, the server message is shown and the item keeps remind_status 0, so the
    // button stays usable.
    if (absResult.getR()) {
        HomeworkParentSignEntity item = (HomeworkParentSignEntity) request2.getTag();
        if (item != null) {
            // Setting the status to 1 and then rebinding makes convert show the reminded label and
            // disable the button.
            item.remind_status = 1;
            notifyDataSetChanged();
            ToastUtils.showTextToast("提醒成功");
        }
    } else {
        ToastUtils.showTextToast(absResult.getMsg());
    }
}
}
