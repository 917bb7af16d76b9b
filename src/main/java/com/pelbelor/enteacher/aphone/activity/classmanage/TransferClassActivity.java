/*
 * Lets a teacher pick a colleague from the same school to hand a class over to. onCreate reads the
 * class from the intent, sets up the loading view and the list, then sends request 12 for the
 * school's teachers; the reply fills the shared teachers list behind a count header. Tapping a
 * teacher's button opens a confirm dialog whose confirm sends request 13. This activity is the
 * callback for both requests and tells them apart by request type: a successful transfer reply
 * shows a sent notice, and a refused one offers to open messages.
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
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.me.MainMessageActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.TeacherTransferAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherEntity;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 班级转让 选择被转让人
 *
 */
public class TransferClassActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback2 {
    @BindView(R.id.tv_school_name)
    TextView tvSchool;
    @BindView(R.id.rv_teacher_transfer)
    RecyclerView rvTeacherTransfer;
    @BindView(R.id.cv_content)
    BaseCardView cvContent;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    private static final String schoolNameKey = "school_name";
    private static final String classExtraKey = "arg_key";
    private TeacherTransferAdapter teacherAdapter;
    private ClassListEntity classData;
    private QuJiaoCommonDialog sentDialog;//转让请求发送成功
    private QuJiaoCommonDialog goMessageDialog;//有其它转让请求，可前往消息撤销
    /**
     * Adapter position of the chosen teacher. Because teachers starts with the count header,
     * position k is the k-th entry of the loaded list.
     */
    private int selectedPosition;
    private final String logTag = "TransferClassActivity";
    /**
     * Shared with the adapter, so it is cleared and refilled in place and the adapter is notified
     * rather than replaced.
     */
    private ArrayList<TeacherEntity> teachers = new ArrayList<>();

    // 显示 确认转让对话框
    private void showTransferConfirmDialog(String msg, final TeacherEntity teacher) {
        // A fresh dialog is built per tap, so the listeners below capture this tap's teacher.
        final QuJiaoCommonDialog dialog = QuJiaoCommonDialog.newCustomInstance("确定", msg);
        dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                try {
                    HashMap<String, Object> hashMapParm = new HashMap<>();
                    hashMapParm.put("TeacherName", teacher.teacher_name);
                    hashMapParm.put("TeacherID", teacher.uid);
                    EventTracker.trackEventWithParams("QuJiaoClassTransferPagePopupSure", hashMapParm);
                } catch (Exception e) {
                }
                showLoadingDialog();
                // The request takes the teacher at selectedPosition rather than the teacher
                // argument, which is used only for the tracking above.
                executeRequest(RequestFactory.create(13, classData.class_id, "", teachers.get(selectedPosition).uid, teachers.get(selectedPosition).real_name), TransferClassActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                try {
                    HashMap<String, Object> hashMapParm = new HashMap<>();
                    hashMapParm.put("BtnType", "取消按钮");
                    EventTracker.trackEventWithParams("QuJiaoClassTransferPagePopup", hashMapParm);
                } catch (Exception e) {
                }
            }
        });
        // Touching outside closes this dialog without sending anything.
        dialog.setOutCancel(true).setDimAmount(0.5F);
        dialog.show(getSupportFragmentManager());
    }


    // 有其它转让请求，可前往消息撤销
    private void showGoMessageDialog(String msg) {
        // Builds the dialog without showing it; onSuccess shows it right after. The field must be
        // set first, since the listener dismisses through it.
        goMessageDialog = QuJiaoCommonDialog.newCustomInstance("前往", msg);
        goMessageDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                //前往消息中心
                MainMessageActivity.start(TransferClassActivity.this);
                // Finishing here removes the transfer screen, so going back from messages doesn't
                // return to it.
                finish();
                goMessageDialog.dismiss();
            }
        });
        goMessageDialog.setOutCancel(false).setDimAmount(0.5F);
    }


    // 转让请求发送成功 dialog
    private void showSentDialog(String msg) {
        // Like showGoMessageDialog, this only builds the dialog; onSuccess shows it.
        sentDialog = QuJiaoCommonDialog.newCustomInstance("确定", msg);
        sentDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                sentDialog.dismiss();
            }
        });
        sentDialog.setOutCancel(false).setDimAmount(0.5F);
    }

    public static void start(Context context, ClassListEntity classListEntity) {
        Intent transferIntent = new Intent(context, TransferClassActivity.class);
        transferIntent.putExtra(classExtraKey, classListEntity);
        context.startActivity(transferIntent);
    }

    @Override
    public void initData() {
        // The adapter reads the same teachers list, and the inflated view is shown whenever that
        // list is empty, such as before the first load or after one that returned no teachers.
        teacherAdapter = new TeacherTransferAdapter(this, teachers);
        teacherAdapter.setOnItemChildClickListener(this);
        rvTeacherTransfer.setLayoutManager(new LinearLayoutManager(this));
        rvTeacherTransfer.setAdapter(teacherAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null, false);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText("暂无数据");
        teacherAdapter.setEmptyView(view);
    }

    @Override
    public void onFailure(Request2 request, String error) {
        // 13 is the transfer request and 12 the teacher-list load.
        int requestCode = request.getType();
        switch (requestCode) {
            case 13: {
                ToastUtils.showTextToast(error);
                hideLoadingDialog();
                break;
            }
            case 12: {
                // Puts the loading view in its error state, whose retry listener (set in initView)
                // re-sends the list request.
                rlLoadingView.showError(error);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        int requestCode = request.getType();
        switch (requestCode) {
            case 13: {
                // A false result is taken to mean another transfer of the class is still pending,
                // so the user is sent to messages, where it can be withdrawn.
                if (result.getR()) {
                    showSentDialog("转让请求发送成功，请等待" + teachers.get(selectedPosition).real_name + "老师的接收。");
                    sentDialog.show(getSupportFragmentManager());
                } else {
                    showGoMessageDialog("您的班级转让请求还未处理，\n您也可以在[我]-->[消息]中撤销转让请求。");
                    goMessageDialog.show(getSupportFragmentManager());
                }
                hideLoadingDialog();
                break;
            }
            case 12: {
                if (result.getR()) {
                    ArrayList<TeacherEntity> teacherList = (ArrayList<TeacherEntity>) result.getT();
                    // An empty or null list keeps the previous entries; if nothing was loaded
                    // before, the adapter shows the empty view.
                    if (teacherList != null && teacherList.size() > 0) {
                        teachers.clear();
                        // 首项为老师人数
                        TeacherEntity teacher = new TeacherEntity();
                        teacher.type = 1;
                        teacher.real_name = teacherList.size() + "个";
                        teachers.add(teacher);
                        for (int i = 0; i < teacherList.size(); i++) {
                            TeacherEntity entity = teacherList.get(i);
                            entity.type = 2;
                            teachers.add(entity);
                        }
                        teacherAdapter.notifyDataSetChanged();
                    }
                    rlLoadingView.hide();
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Must run before the first load in onCreate, since the retry listener and the school name
        // are set here.
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                executeRequest(RequestFactory.create(12, classData.school_id, App.getCurrentUser().subject_id), TransferClassActivity.this);
            }
        });
        if (classData != null) {
            tvSchool.setText(classData.school_name);
        } else {
            // Without class data the school name stays unset and the empty state is shown.
            rlLoadingView.showEmpty();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_class);
        ButterKnife.bind(this);
        classData = (ClassListEntity) getIntent().getSerializableExtra(classExtraKey);
        setTitleText("班级转让");
        initView();
        initData();
        rlLoadingView.showLoading("正在加载，请稍候...");
        // Sends the class's school id and the current user's subject id; the reply arrives in
        // onSuccess or onFailure under type 12.
        executeRequest(RequestFactory.create(12, classData.school_id, App.getCurrentUser().subject_id), TransferClassActivity.this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Tracking failures are ignored so they never block the transfer flow.
        try {
            HashMap<String, Object> hashMapParm = new HashMap<>();

            hashMapParm.put("BtnType", "转让按钮");
            EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesClassTransferPage", hashMapParm);
        } catch (Exception e) {
        }
        if (classData != null) {
            selectedPosition = position;
            // The first character of the trimmed name goes into the confirm text, so a blank name
            // is refused here instead.
            if (!TextUtils.isEmpty(teachers.get(position).real_name.trim())) {
                showTransferConfirmDialog("您确认要" + classData.class_name + "转让给" + teachers.get(selectedPosition).real_name.trim().charAt(0) + "老师吗？", teachers.get(selectedPosition));
            } else {
                ToastUtils.showTextToast("教师信息有误，请稍后重试");

            }
        } else {
            ToastUtils.showTextToast("班级信息有误，暂时不能转让，请确认后重试");
        }


    }
}
