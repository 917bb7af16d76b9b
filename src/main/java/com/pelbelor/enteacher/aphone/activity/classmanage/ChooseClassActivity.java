/*
 * Lists the classes of one school and grade so a teacher can ask to join one. The school and grade
 * arrive as intent extras, onCreate fetches the class list with request 119, and onRequestSuccess
 * refills the shared classes list that a header-topped adapter shows. The header's change link
 * opens a bottom dialog of grades, and picking a grade refetches request 119 with a grade number
 * derived from the user type. Tapping a child view in a class row sets selectedPosition and opens
 * a confirm dialog that sends request 127. The 127 success handler then marks that class joined
 * and shows a success dialog, and a MarkerEventS on the event bus closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ChooseClassAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteCategoryDialogAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventS;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * description: 选择班级
 */
public class ChooseClassActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener
        , RequestCallback2 {
    /**
     * Intent extra keys shared by start, which writes them, and onCreate, which reads them back
     * with -1 defaults for the two ids.
     */
    private static final String EXTRA_SCHOOL_ID = "school_id";
    private static final String EXTRA_SCHOOL_NAME = "school_name";
    private static final String EXTRA_GRADE_ID = "grade_id";
    private static final String EXTRA_GRADE_NAME = "grade_name";

    private TextView classInfoView;
    private TextView changeView;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    /**
     * Backing list for the class adapter. It is cleared and refilled in place on each class-list
     * response, so the adapter created in initData sees the new rows.
     */
    private ArrayList<ClassEntity> classes = new ArrayList<>();
    private ChooseClassAdapter adapter;

    private int schoolId;
    private String schoolName;
    private int gradeId;
    private String gradeName;
    /**
     * Index i of this list must match the grade that onItemChildClick computes from position i, so
     * its order has to follow the offsets used there.
     */
    private List<String> gradeOptions;//可选的年级列表
    private ReciteCategoryDialogAdapter gradeAdapter;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    private AlertDialog successDialog;
    /**
     * Row index of the class last tapped for joining. The join confirm listener, the seek-help
     * text and the join success handler all read classes at this index, so it must still be in
     * range when they run.
     */
    private int selectedPosition;
    private CommonDialog gradeDialog;//选择年级弹框
    private CommonDialog seekHelpDialog;//寻求帮助弹框
    /**
     * Suffix of the seek-help text, which is prefixed with the selected class name and its
     * teacher's name.
     */
    private String warmTips = "您如果是该班级的老师，您可以点击寻求帮助拨打电话，我们的工作人员会帮您加入班级。";
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Number used by callPhone, which places the call directly with ACTION_CALL, and by the
     * seek-help dialog, which only opens the dialer with ACTION_DIAL.
     */
    private static final String SERVICE_PHONE = "400-000-0000";

    QuJiaoCommonDialog joinDialog;

    /**
     * Places the service call only once CALL_PHONE is granted. When the permission is missing and
     * the platform says a rationale should be shown, a toast asks for the grant and the app's
     * system settings page opens. Otherwise the permission is requested with REQUEST_CALL_PHONE,
     * and no call is made on that pass.
     */
    private void callPhone() {
        int permission_state = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permission_state != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
            }
        } else {
            Intent call = new Intent();
            call.setAction(Intent.ACTION_CALL);
            call.setData(Uri.parse("tel:" + SERVICE_PHONE));
            startActivity(call);
        }

    }

    /**
     * 显示加入班级二次确认弹框
     */
    private void showJoinConfirmDialog(String className) {
        // Builds a fresh dialog on every call and replaces joinDialog. Cancelling only records a
        // tracking event.
        joinDialog = QuJiaoCommonDialog.newInstance("加入", "您确认要加入" + className + "吗？");
        joinDialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ButtonType", "取消");
                    EventTracker.trackEventWithParams("QuJiaoWhetherJoinClassPopup", param);
                } catch (Exception ignore) {

                }

            }
        });
        joinDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                // The loading dialog shown here is hidden by the 127 branch of onRequestSuccess or
                // onRequestFailed. Each tracking call sits in its own try block, so a failure in
                // one does not skip the others or the join request.
                showLoadingDialog();
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("GradeID", String.valueOf(gradeId));
                    param.put("GradeName", gradeName);
                    EventTracker.trackEventWithParams("QuJiaoClassManageButtonSelectGrade", param);
                } catch (Exception ignore) {

                }

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ClassID", String.valueOf(classes.get(selectedPosition).class_id));
                    param.put("ClassName", classes.get(selectedPosition).class_name);
                    EventTracker.trackEventWithParams("QuJiaoClassManageJoinClass", param);
                } catch (Exception ignore) {

                }
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ClassName", classes.get(selectedPosition).class_name);
                    param.put("SchoolName", schoolName);
                    EventTracker.trackEventWithParams("QuJiaoWhetherJoinClassPopupSure", param);
                } catch (Exception ignore) {

                }

                // Sends the join request for the class at selectedPosition with an empty second
                // argument. The outcome arrives in the 127 branches of the two callbacks.
                executeRequest(RequestFactory.create(127, classes.get(selectedPosition).class_id, ""), ChooseClassActivity.this);
            }
        });
        joinDialog.setOutCancel(true).setDimAmount(0.5f);
        joinDialog.show(getSupportFragmentManager());
    }


    /**
     * 加入班级成功弹框
     */
    private AlertDialog createSuccessDialog(String title) {
        // The dialog cannot be cancelled, so the user must pick a button. Continue only dismisses
        // it and leaves the list open for another join, while return dismisses it and finishes the
        // activity. The built dialog is stored in successDialog, which the join success handler
        // shows.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("恭喜您加入班级成功!")
                //设置对话框是否可由用户自行取消
                .setCancelable(false)
                .setNegativeButton("继续加入班级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //点击继续加入班级按钮时调用
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //点击返回按钮调用
                        dialog.dismiss();
                        ChooseClassActivity.this.finish();
                    }
                });
        successDialog = builder.create();
        return successDialog;
    }


    /**
     * 根据教师用户类型初始化年级选项
     */
    private void initGradeOptions() {
        // The current user's type picks the grade array: types 2 and 3 get their own arrays, and
        // every other type gets the default one. These cases must stay in step with the offsets in
        // onItemChildClick.
        int type = App.getCurrentUser().type;
        int optionsArrayId;
        switch (type) {
            case 2:
                optionsArrayId = R.array.option_grade_stage_2;
                break;
            case 3:
                optionsArrayId = R.array.option_grade_stage_3;
                break;
            default:
                optionsArrayId = R.array.option_grade;
                break;
        }
        String[] gradeArray = getResources().getStringArray(optionsArrayId);
        // Arrays.asList gives a fixed-size list backed by the resource array. The grade adapter
        // shows it, and onItemChildClick reads it by position.
        gradeOptions = Arrays.asList(gradeArray);
        gradeAdapter = new ReciteCategoryDialogAdapter(this, gradeOptions);

    }


    /**
     * 初始化选择年级弹框
     */
    private void initGradeDialog() {
        // The options are rebuilt each time this runs, so they follow the user type current at
        // that moment.
        initGradeOptions();
        gradeDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_sel_grade_school)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        final TextView tvClose = holder.getView(R.id.tv_close);
                        RecyclerView rvGrade = holder.getView(R.id.rv_grade);
                        final TextView tvSetSchool = holder.getView(R.id.tv_sel_school);
                        final TextView schoolNamerTv = holder.getView(R.id.tv_school_name);
                        // Grade rows report child clicks to this activity, where a tv_choose click
                        // is handled as a grade pick.
                        gradeAdapter.setOnItemChildClickListener(ChooseClassActivity.this);
                        rvGrade.setLayoutManager(new LinearLayoutManager(ChooseClassActivity.this));
                        rvGrade.setAdapter(gradeAdapter);
                        schoolNamerTv.setText(schoolName);


                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                EventTracker.trackJoinClassReplacePopup("关闭");
                            }
                        });
                        tvSetSchool.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.trackEventName("QuJiaoJoinClassPageReplaceSchoolBtn");
                                // Opens the school picker without dismissing this dialog.
                                InitialsListActivity.start(context, "new_class", App.getCurrentUser());
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setDimAmount(0.5f)
                .setOutCancel(true);
    }

    /**
     * 寻求帮助弹框
     */
    private void initSeekHelpDialog() {
        seekHelpDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_occupy_seek_help)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        final TextView tvClose = holder.getView(R.id.tv_close);
                        final TextView warmTipsTv = holder.getView(R.id.tv_warm_tips);
                        final TextView seekHelpTv = holder.getView(R.id.tv_seek_help);
                        // The tip is built when the dialog view is converted and reads the class
                        // at selectedPosition. That index must therefore be valid before this
                        // dialog is shown.
                        String tips = classes.get(selectedPosition).class_name
                                + "的老师是" + classes.get(selectedPosition).teacher_name + "老师，"
                                + warmTips;
                        warmTipsTv.setText(tips);

                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        seekHelpTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and needs no call permission. Any failure to start it is
                                    // swallowed, and the dialog still closes.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                            .parse("tel:" + SERVICE_PHONE));
                                    startActivity(intent);
                                } catch (Exception ignore) {

                                }
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(true)
                .setShowBottom(true)
                .setDimAmount(0.5f);
    }


    /**
     * Entry point that packs the school and grade into extras. onCreate only fetches classes when
     * grade_id is above 0 and school_id is at least 0.
     */
    public static void start(Context context, int school_id, String school_name, int grade_id,
                             String grade_name) {
        Intent i = new Intent(context, ChooseClassActivity.class);
        i.putExtra(EXTRA_SCHOOL_ID, school_id);
        i.putExtra(EXTRA_SCHOOL_NAME, school_name);
        i.putExtra(EXTRA_GRADE_ID, grade_id);
        i.putExtra(EXTRA_GRADE_NAME, grade_name);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        // Views must be bound before initView and initData touch rvClass and rlLoadingView. The
        // extras must be read before initData writes the header text.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so a MarkerEventS can close the screen at
        // any point in its life.
        EventBus.getDefault().register(this);
        schoolId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, -1);
        schoolName = getIntent().getStringExtra(EXTRA_SCHOOL_NAME);
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, -1);
        gradeName = getIntent().getStringExtra(EXTRA_GRADE_NAME);
        setTitleText("加入班级");
        initView();
        initData();
        initGradeDialog();
        initSeekHelpDialog();
        rlLoadingView.showLoading("正在加载，请稍候...");
        // Missing extras leave both ids at -1, which skips this first fetch. For example, grade 3
        // with school 0 passes, but grade 0 does not.
        if (gradeId > 0 && schoolId > -1) {
            executeRequest(RequestFactory.create(119, gradeId, schoolId, schoolName, App.getCurrentUser().type), this);
        }
    }

    @Override
    public void initView() {
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                // Retry reuses gradeId, which is set from the intent in onCreate and updated when
                // a grade is picked.
                executeRequest(RequestFactory.create(119, gradeId, schoolId, schoolName, App.getCurrentUser().type), ChooseClassActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        // The header shows the school and grade and holds the change link. It is added as the
        // adapter's header row, so it scrolls with the class list.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_choose_class, null);
        classInfoView = headView.findViewById(R.id.tv_class_info);
        changeView = headView.findViewById(R.id.tv_change);
        if (!schoolName.isEmpty() && !gradeName.isEmpty()) {
            classInfoView.setText(schoolName + "，" + gradeName);
        }
        // Clicks on the change link are routed to this activity's onClick.
        changeView.setOnClickListener(this);
        adapter = new ChooseClassAdapter(this, classes);
        adapter.addHeaderView(headView);
        adapter.setOnItemChildClickListener(this);
        rvClass.setLayoutManager(new LinearLayoutManager(this));
        rvClass.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the header's change link is handled. The grade dialog is rebuilt if it is null,
        // then shown.
        if (v.getId() == R.id.tv_change) {

            if (gradeDialog == null) {
                initGradeDialog();
            }
            EventTracker.trackClassManagePageButton("更换");
            EventTracker.trackEventName("QuJiaoJoinClassPageReplaceBtn");

            gradeDialog.show(getSupportFragmentManager());

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both adapters send child clicks here. A tv_choose click is a grade pick, and position
        // becomes a grade by a user-type offset: position 0 gives 7 for type 2, 10 for type 3 and
        // 1 otherwise. Any other child view is treated as a class row and opens the join
        // confirmation.
        if (view.getId() == R.id.tv_choose) {
            EventTracker.trackJoinClassReplacePopup("选择按钮");
            int grade;
            int userType = App.getCurrentUser().type;
            switch (userType) {
                case 2:
                    grade = position + 7;
                    break;
                case 3:
                    grade = position + 10;
                    break;
                default:
                    grade = position + 1;
                    break;
            }
            // The grade-pick path uses the loading dialog instead of the loading view. gradeName
            // and gradeId are updated right after sending, so the header text and later retries
            // use the picked grade.
            showLoadingDialog();
            executeRequest(RequestFactory.create(119, grade, schoolId, schoolName, App.getCurrentUser().type), this);
            gradeName = gradeOptions.get(position);
            gradeId = grade;
            if (gradeDialog != null) {
                gradeDialog.dismiss();
            }
        } else {
            selectedPosition = position;
            showJoinConfirmDialog(classes.get(position).class_name);
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // Responses are told apart by request type, and any other type is ignored.
        switch (request.getType()) {
            case 119:
                if (result.getR()) {
                    // A successful result carries the class list. classes is cleared even when
                    // that list is null or empty, so a grade with no classes shows no rows. The
                    // header text is refreshed only when at least one class came back.
                    ArrayList<ClassEntity> classList = (ArrayList<ClassEntity>) result.getT();
                    classes.clear();
                    if (classList != null && classList.size() > 0) {
                        classes.addAll(classList);
                        if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(gradeName)) {
                            classInfoView.setText(schoolName + "，" + gradeName);
                        }

                    }
                    adapter.notifyDataSetChanged();
                    rlLoadingView.showResult(classList);
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                // Hides the dialog shown on a grade pick. The first fetch used the loading view
                // instead.
                hideLoadingDialog();
                break;
            case 127:
                if (result.getR()) {
                    // The success dialog is built once and reused for later joins.
                    if (successDialog == null) {
                        createSuccessDialog("");
                    }
                    EventTracker.trackClassManagePageButton("加入新班级");
                    // Marks the joined row with status 2 so the adapter redraws it, then notifies
                    // event-bus subscribers through ClassNameHolderEvent.
                    classes.get(selectedPosition).class_status = 2;
                    adapter.notifyDataSetChanged();
                    successDialog.show();
                    EventBus.getDefault().post(new ClassNameHolderEvent());
                } else {
                    // A rejected join shows the server message and leaves the row unchanged.
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideLoadingDialog();
                break;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String message) {
        switch (request.getType()) {
            case 119:
                // A failed class fetch hides the loading view, while a rejected result calls
                // showError on it instead.
                ToastUtils.showTextToast(message);
                rlLoadingView.hide();
                hideLoadingDialog();
                break;
            case 127:
                ToastUtils.showTextToast(message);
                hideLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseReceiveEvent(MarkerEventS eventS) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Records a page view on each resume, not only on first display.
        super.onResume();
        EventTracker.trackEventName("QuJiaoClassManageJoinClassPage");
    }

}
