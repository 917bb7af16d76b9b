/*
 * Lets a teacher move a class up into a class of the next grade at the same school. onCreate reads
 * the class from the EXTRA_KEY extra, prepares the hint texts and the target picker, then requests
 * the classes of grade_id + 1. On success, classList and classNames are filled with matching
 * indexes and the first class becomes the default target. The picker writes a pending index that
 * only its confirm button commits to targetClassPos and isTargetOccupied. isTargetOccupied decides
 * whether the bottom button sends the upgrade request or dials the service number, and a
 * successful upgrade posts a ClassNameHolderEvent and closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.ui.CommonDismissDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * @description:升级班级
 */

public class ProgressClassActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Request code passed along with the CALL_PHONE permission request.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    @BindView(R.id.tv_cur_class) TextView tvCurClass;
    @BindView(R.id.tv_target_class) TextView tvTargetClass;
    @BindView(R.id.tv_teacher_occupy_hint) TextView tvOccupyHint;
    @BindView(R.id.tv_progress_hint_content1) TextView tvProgressHint1;
    @BindView(R.id.tv_progress_hint_content2) TextView tvProgressHint2;
    @BindView(R.id.tv_progress_hint_content3) TextView tvProgressHint3;
    @BindView(R.id.tv_confirm_progress) TextView tvConfirmProgress;
    @BindView(R.id.rl_loading) RequestLoadingView rlLoadingView;

    /**
     * Class being upgraded, read from the EXTRA_KEY extra in onCreate.
     */
    private ClassListEntity classEntity;
    /**
     * Wheel adapter over classNames, created the first time the dialog content is built and reused
     * after that.
     */
    private ArrayWheelAdapter<String> pickerView;
    private String hintText1;
    private String hintText2;
    private String hintText3;
    private String teacherHint;
    /**
     * Target picker dialog, built once in initView and shown from onViewClicked.
     */
    private CommonDismissDialog dismissDialog;
    private static final String EXTRA_KEY = "arg_key";
    /**
     * Copy of the current class id, sent as the source class of the upgrade request.
     */
    private int classId;
    /**
     * Number dialled by callPhone when the chosen target class is occupied.
     */
    private static final String SERVICE_PHONE = "12300000000";

    private final String TAG = ProgressClassActivity.class.getSimpleName();
    /** 当前选中的目标班级 */
    private int selectedTargetIndex;
    /** 确定选中的目标班级 */
    private int targetClassPos;
    /** 目标班级是否存在老师占用 */
    private boolean isTargetOccupied = false;
    /**
     * Target classes from the latest grade lookup; classNames is rebuilt from this list in the
     * same order, so an index means the same class in both.
     */
    private ArrayList<ClassEntity> classList = new ArrayList<>();
    private ArrayList<String> classNames = new ArrayList<>();

    private void callPhone() {
        // A call is placed only when CALL_PHONE is already granted; otherwise this tap ends after
        // asking for the permission or opening settings.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有获取权限，那么可以使用ActivityCompat.shouldShowRequestPermissionRationale判断是否需要向用户解释，
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                // 帮跳转到该应用的设置界面，让用户手动授权
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name opens this app's own details page
                // in system settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            }
        } else {
            // 有权限，直接拔打电话
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // ACTION_CALL dials directly instead of opening the dialer, which is why the
            // permission check above is needed.
            Uri data = Uri.parse("tel:" + SERVICE_PHONE);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 选择目标班级dialog
     */
    private void showTargetClassDialog() {
        dismissDialog = (CommonDismissDialog) CommonDismissDialog.newInstance2()
                .setDismissListener(new CommonDismissDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing without confirming drops the pending choice, so the next
                        // opening starts at 0 like the wheel.
                        selectedTargetIndex = 0;
                    }
                })
                .setLayoutId(R.layout.dialog_progress_class)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tvCurClass = (TextView) holder.findView(R.id.tv_cur_class);
                        tvCurClass.setText(classEntity.class_name);
                        WheelView wheelView = (WheelView) holder.findView(R.id.wv_target_class);

                        if (pickerView == null) {
                            pickerView = new ArrayWheelAdapter<>(classNames);
                        }
                        wheelView.setCyclic(false);
                        // The wheel always reopens on item 0 rather than on the committed target,
                        // and selectedTargetIndex is 0 here too, so an untouched wheel confirms
                        // the first class.
                        wheelView.setCurrentItem(0);
                        wheelView.setTextColorCenter(context.getResources().getColor(R.color.themecolor_text_hightlight));
                        wheelView.setTextColorOut(context.getResources().getColor(R.color.text_half_tran_gray_666666));
                        wheelView.setAdapter(pickerView);
                        wheelView.setDividerColor(Color.WHITE);
                        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // Only records the pending choice; the screen changes when confirm
                                // is pressed.
                                selectedTargetIndex = index;
                            }
                        });
                        TextView tvCancel = (TextView) holder.findView(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) holder.findView(R.id.tv_confirm);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                selectedTargetIndex = 0;
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // class_status 1 counts as free and any other value as occupied;
                                // for example, confirming index 2 with class_status 0 switches the
                                // button to the help call. isTargetOccupied must be set before
                                // updateOccupyState reads it.
                                isTargetOccupied = classList.get(selectedTargetIndex).class_status != 1;
                                updateOccupyState(selectedTargetIndex);
                                tvTargetClass.setText(classNames.get(selectedTargetIndex));
                                // Commits the choice that the upgrade request uses, then clears
                                // the pending index for the next opening.
                                targetClassPos = selectedTargetIndex;
                                selectedTargetIndex = 0;
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                }).setDimAmount(0.5f).setShowBottom(true).setOutCancel(true);
    }

    /**
     * 更新目标班级占用状态
     *
     * @param tempPos 目标班级位置
     */
    private void updateOccupyState(int tempPos) {
        // Reads isTargetOccupied, so callers set it first; tempPos indexes classList for the class
        // and teacher names in the hint.
        if (isTargetOccupied) {
            // Builds "<class_name>的老师是<teacher_name>老师，" followed by teacherHint, so initHintTexts
            // must already have run.
            tvOccupyHint.setText(classList.get(tempPos).class_name + "的老师是" + classList.get(tempPos).teacher_name + "老师，" + teacherHint);
            tvOccupyHint.setVisibility(View.VISIBLE);
            tvConfirmProgress.setText("寻求帮助");
            Drawable rightDrawable = getResources().getDrawable(R.mipmap.ic_phone_seek_help);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set from
            // its minimum size first; the icon goes in the left slot.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvConfirmProgress.setCompoundDrawables(rightDrawable, null, null, null);
            // Sets 70 dp on both sides and 7 dp between icon and text, converted to pixels for the
            // screen density.
            tvConfirmProgress.setPadding(DensityUtils.dip2px(this, 70), 0, DensityUtils.dip2px(this, 70), 0);
            tvConfirmProgress.setCompoundDrawablePadding(DensityUtils.dip2px(this, 7));
        } else {
            // INVISIBLE keeps the hint's space in the layout, so the button does not shift when
            // occupancy changes.
            tvOccupyHint.setVisibility(View.INVISIBLE);
            tvConfirmProgress.setText("确认升级");
            // Clearing the drawables removes the phone icon left over from an occupied target.
            tvConfirmProgress.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Must run before initData, which shows these texts, and before any updateOccupyState call
     * that appends teacherHint.
     */
    private void initHintTexts() {
        hintText1 = "1、所有的班级为真实班级，请老师们确认是自己的班级之后再升级，以免影响其他老师进行使用；";
        hintText2 = "2、升级完成后，两个班级的同学会进行合并；";
        hintText3 = "3、如果需要升级的班级被其他老师占用，那么您可以点击寻求帮助“寻求帮助”，我们的工作人员会帮助您进行升级。";
        teacherHint = "如果您是该班级的老师，您可以点击寻求帮助拨打电话，我们的工作人员会帮您升级。";
    }

    /**
     * Puts the class under EXTRA_KEY, the key onCreate reads.
     */
    public static void start(Context context, ClassListEntity classListEntity) {
        Intent intent = new Intent(context, ProgressClassActivity.class);
        intent.putExtra(EXTRA_KEY, classListEntity);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The dialog is only built here; it is shown later when the target class is clicked.
        showTargetClassDialog();
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                // Retry repeats the target-grade lookup, whichever request failed.
                sendRequest(RequestFactory.create(119, classEntity.grade_id + 1, classEntity.school_id, classEntity.school_name,1), ProgressClassActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        tvCurClass.setText(classEntity.class_name);
        tvProgressHint1.setText(hintText1);
        tvProgressHint2.setText(hintText2);
        tvProgressHint3.setText(hintText3);
        // Lets a long occupancy hint scroll inside its text view.
        tvOccupyHint.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_class);
        ButterKnife.bind(this);
        // The extra is a precondition: classEntity is dereferenced at once for the title and the
        // id.
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_KEY);
        setTitleText("升级"+classEntity.class_name);
        classId = classEntity.class_id;
        initHintTexts();
        initView();
        initData();
        rlLoadingView.showLoading("正在加载，请稍候...");
        // Loads the classes one grade above (grade_id + 1) in the same school; onSuccess case 119
        // handles the reply.
        sendRequest(RequestFactory.create(119, classEntity.grade_id+1, classEntity.school_id,classEntity.school_name, 1), this);
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // A failure of either request shows its message in the loading view.
        rlLoadingView.showError(msg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        switch (request.getRequestType()) {
            case 119: {//获取目标年级班级信息
                if (result.getR()) {
                    // The payload is taken as a list of ClassEntity.
                    ArrayList<ClassEntity> datas = (ArrayList<ClassEntity>) result.getT();
                    // A null or empty list leaves the earlier classList and classNames in place.
                    if (datas != null && datas.size() > 0) {
                        classList.clear();
                        classList.addAll(datas);
                        classNames.clear();
                        for (int i = 0; i < classList.size(); i++) {
                            classNames.add(classList.get(i).class_name);
                        }
                        // The first class is shown as the default target and judged for occupancy
                        // the same way the dialog does.
                        tvTargetClass.setText(datas.get(0).class_name);
                        isTargetOccupied = datas.get(0).class_status != 1;
                        updateOccupyState(0);
                    }
                    // checkEmpty receives the whole classList together with the empty-state
                    // message.
                    rlLoadingView.checkEmpty(classList, "暂无数据！");
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
            }
            case 10: {//升级班级请求返回
                if (result.getR()) {
                    //发送广播-升级班级成功
                    EventBus.getDefault().post(new ClassNameHolderEvent());
                    ToastUtils.showTextToast("恭喜您，升级成功！");
                    rlLoadingView.hide();
                    finish();
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
            }
        }
    }

    @OnClick({R.id.tv_confirm_progress, R.id.tv_target_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_progress: {
                // Upgrade or help runs only when the id is not negative.
                if (classId > -1) {
                    if (isTargetOccupied) {//寻求帮助
                        callPhone();
                    } else {//升级请求
                        rlLoadingView.showProgress();
                        // For example, with targetClassPos 2 this sends classId as the source and
                        // classList.get(2).class_id as the target.
                        sendRequest(RequestFactory.create(10, classId,classList.get(targetClassPos).class_id), this);
                    }
                }
                break;
            }
            case R.id.tv_target_class: {//选择更改班级
                // The picker opens only once the dialog exists and target classes have loaded, so
                // the wheel never shows an empty list.
                if (dismissDialog != null && classNames.size() > 0) {
                    dismissDialog.show(getSupportFragmentManager());
                }
                break;
            }
        }
    }
}
