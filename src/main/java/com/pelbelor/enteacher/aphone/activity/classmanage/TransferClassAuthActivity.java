/*
 * Screen that lets a teacher hand class management rights to another teacher of the same class. It
 * gets a ClassListEntity through start, removes the current user from its teacher_list, puts a
 * count header row first and shows the list in a RecyclerView. Tapping a row's child view opens a
 * confirm dialog. Confirming sends request 501 with the class id and the chosen teacher, and the
 * response opens either a sent notice or a dialog that leads to the message screen.
 * selectedPosition carries the tapped index from the click through the confirm to the response.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.me.MainMessageActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassAuthTransferAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 转让班级权限
 */

public class TransferClassAuthActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback2 {
    private ClassAuthTransferAdapter teacherAdapter;
    @BindView(R.id.tv_school_name)
    TextView tvSchool;
    @BindView(R.id.rv_teacher_transfer)
    RecyclerView rvTeacherTransfer;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**
     * This is the same list object as classInfo.teacher_list, so the removal and header insertion
     * in initData change the entity's list too; list indexes match adapter positions, header
     * included.
     */
    private List<ClassListEntity.TeacherInfo> teacherList;
    /**
     * Holds the adapter position of the last tapped row. It is read again on confirm and when the
     * 501 response arrives, so those reads resolve to whatever row was tapped last.
     */
    private int selectedPosition;
    /**
     * Rebuilt by showSentDialog or showGoMessageDialog on each 501 response; keeping it in a field
     * lets each confirm listener dismiss its own instance.
     */
    private QuJiaoCommonDialog sentDialog;
    private QuJiaoCommonDialog goMessageDialog;
    /**
     * start stores the ClassListEntity under this key, and onCreate reads it back from the same
     * key.
     */
    private static final String ARG_KEY = "arg_key";
    private ClassListEntity classInfo;

    /**
     * 进入该界面
     */
    public static void start(Context context, ClassListEntity entity) {
        Intent intent = new Intent(context, TransferClassAuthActivity.class);
        intent.putExtra(ARG_KEY, entity);
        context.startActivity(intent);
    }

    /**
     * Runs after initView. With teacher ids [current user, B, C] the list becomes [B, C], and a
     * type 1 header named "2个" is then put first, giving [header, B, C].
     */
    @Override
    public void initData() {
        //移除当前老师
        for (int i = 0; i < teacherList.size(); i++) {
            ClassListEntity.TeacherInfo teacherInfo = teacherList.get(i);
            if (teacherInfo.teacher_id == OauthApplicationLike.getUserId()) {
                teacherList.remove(i);
                break;
            }
        }

        // With no other teacher, the loading view shows its empty message and no adapter is
        // created, so teacherAdapter stays null.
        if (teacherList.size() == 0) {
            rlLoadingView.showEmpty(null, "本班暂无其他老师，请邀请其他老师加入");
            return;
        }
        // The count is taken before the header is inserted, so the number never includes the
        // header itself.
        ClassListEntity.TeacherInfo teacherInfo = new ClassListEntity.TeacherInfo();
        teacherInfo.type = 1;
        teacherInfo.teacher_name = teacherList.size() + "个";
        teacherList.add(0, teacherInfo);
        teacherAdapter = new ClassAuthTransferAdapter(this, teacherList);
        teacherAdapter.setOnItemChildClickListener(this);
        rvTeacherTransfer.setLayoutManager(new LinearLayoutManager(this));
        rvTeacherTransfer.setAdapter(teacherAdapter);
        // The adapter's empty view only appears for an empty list; at this point the list holds
        // the header and at least one teacher.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null, false);
        TextView tvTip = emptyView.findViewById(R.id.tv_tip);
        tvTip.setText("暂无数据");
        teacherAdapter.setEmptyView(emptyView);
    }

    /**
     * Only request code 501 is handled here; failures for any other code do nothing.
     */
    @Override
    public void onRequestFailed(Request2 request, String msg) {
        //转让老师班级管理权限
        if (request.getRequestCode() == 501) {
            ToastUtils.showTextToast(msg);
            hideProgressDialog();
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // A true result means the request was sent, and the dialog names the full teacher_name at
        // selectedPosition. A false result means a transfer request is still pending, so the user
        // is sent to the message screen, where it can be revoked.
        if (request.getRequestCode() == 501) {
            if (result.getR()) {
                showSentDialog("转让请求发送成功，请等待" + teacherList.get(selectedPosition).teacher_name + "老师的接收。");
                // showSentDialog only builds the dialog into the field; showing it happens here.
                sentDialog.show(getSupportFragmentManager());
            } else {
                showGoMessageDialog("您的班级管理权限转让请求还未处理，\n您也可以在[我]-->[消息]中撤销转让请求。");
                goMessageDialog.show(getSupportFragmentManager());
            }
            hideProgressDialog();
        }
    }

    @Override
    public void initView() {
        // The retry callback is empty; the list shown here comes from the intent extra.
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {

            }
        });
        // The header reads the school name and the class name, separated by one space.
        if (classInfo != null) {
            tvSchool.setText(classInfo.school_name + " " + classInfo.class_name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initView uses them, and classInfo is read
        // before both. classInfo.teacher_list is read with no null check, so the intent must carry
        // a ClassListEntity, as start provides.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_class_auth);
        ButterKnife.bind(this);
        classInfo = (ClassListEntity) getIntent().getSerializableExtra(ARG_KEY);
        teacherList = classInfo.teacher_list;
        setTitleText("转让班级管理权限");
        initView();
        initData();
    }

    /**
     * The tracking call sits in its own try block, so an analytics exception never stops the
     * transfer flow. position indexes teacherList directly because the adapter shares that list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("BtnType", "转让按钮");
            EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesTransferClassManage", params);
        } catch (Exception e) {

        }
        if (classInfo != null) {
            selectedPosition = position;
            ClassListEntity.TeacherInfo teacherInfo = teacherList.get(position);
            // A name that is blank after trimming gives an error toast instead of the dialog.
            // Otherwise only the first character of the trimmed name goes into the question, so a
            // name starting with X reads "X老师".
            if (!TextUtils.isEmpty(teacherInfo.teacher_name.trim())) {
                showConfirmTransferDialog("您确认要" + classInfo.class_name + "转让班级管理权限给" + teacherInfo.teacher_name.trim().charAt(0) + "老师吗？", teacherInfo);
            } else {
                ToastUtils.showTextToast("教师信息有误，请稍后重试");
            }
        } else {
            ToastUtils.showTextToast("班级信息有误，暂时不能转让，请确认后重试");
        }

    }

    /**
     * 确定转让弹框
     */
    private void showConfirmTransferDialog(String msg, ClassListEntity.TeacherInfo teacherInfo) {
        // A new dialog is built on each click. Confirming logs the event, shows progress and sends
        // request 501 with the class id, an empty string and the teacher's id and name, then
        // dismisses; the reply arrives in onRequestSuccess or onRequestFailed.
        QuJiaoCommonDialog mQuJiaoCancel = QuJiaoCommonDialog.newCustomInstance("确定", msg);
        mQuJiaoCancel.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("BtnType", "取消按钮");
                    EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesTransferClassManagePopup", params);
                } catch (Exception e) {

                }
            }
        });
        mQuJiaoCancel.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("TeacherName", teacherInfo.teacher_name);
                    params.put("TeacherID", teacherInfo.teacher_id);
                    EventTracker.trackEventWithParams("QuJiaoTransferClassManagePopupSure", params);
                } catch (Exception e) {

                }
                showProgressDialog();
                // This local hides the parameter and reads the list again at selectedPosition,
                // which was set to this row before the dialog opened.
                ClassListEntity.TeacherInfo teacherInfo = teacherList.get(selectedPosition);
                sendRequest(RequestFactory.create(501, classInfo.class_id, "", teacherInfo.teacher_id, teacherInfo.teacher_name), TransferClassAuthActivity.this);
                mQuJiaoCancel.dismiss();
            }
        });
        // This dialog passes true to setOutCancel, unlike the two result dialogs, which pass
        // false.
        mQuJiaoCancel.setOutCancel(true).setDimAmount(0.5f);
        mQuJiaoCancel.show(getSupportFragmentManager());
    }

    /**
     * 去消息界面弹框
     */
    private void showGoMessageDialog(String msg) {
        // Confirming opens the message screen and finishes this activity, so back navigation skips
        // the transfer list.
        goMessageDialog = QuJiaoCommonDialog.newCustomInstance("前往", msg);
        goMessageDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                MainMessageActivity.start(TransferClassAuthActivity.this);
                finish();
                goMessageDialog.dismiss();
            }
        });
        goMessageDialog.setOutCancel(false).setDimAmount(0.5f);
    }

    /**
     * 已发送弹框
     */
    private void showSentDialog(String msg) {
        // Confirming only dismisses the dialog; the activity stays open.
        sentDialog = QuJiaoCommonDialog.newCustomInstance("确定", msg);
        sentDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                sentDialog.dismiss();
            }
        });
        sentDialog.setOutCancel(false).setDimAmount(0.5f);
    }
}
