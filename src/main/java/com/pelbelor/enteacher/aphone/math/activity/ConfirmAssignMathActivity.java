/*
 * Lets a teacher confirm and submit a math homework assignment for the classes held in
 * HomeworkCache. onCreate binds the views, reads the class list and spend time, sets default begin
 * and end times, and sends request 406 with the class ids. When 406 succeeds it shows the returned
 * gold count and chains request 402, whose list fills the offline-homework card. Two time pickers
 * write the begin and end times through a shared pair of scratch fields. Confirming builds a
 * SubmitNewHomeParamEntity from the classes, the times, the message and the cached items, and
 * sends it as request 404; on success related screens are finished and the success page opens.
 * onDestroy unregisters from EventBus and clears HomeworkCache.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.LessonDetailActivity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdsEvent;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkItemTypeEvent;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.math.adapter.ConfirmAssignMathAdapter;
import com.pelbelor.enteacher.aphone.math.adapter.OfflineHomeworkMathAdapter;
import com.pelbelor.enteacher.aphone.math.dialog.AssignPaperMathHomeworkDialog;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.normal.NoScrollListView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class ConfirmAssignMathActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback2 {
    /**
     * Intent extra key under which start() stores the estimated spend time in minutes and
     * initView() reads it back, defaulting to 0.
     */
    private static final String SPEND_TIME_KEY = "KEY_SPEND_TIME";
    @BindView(R.id.rv_assign_classes)
    RecyclerView rvAssignClasses;
    @BindView(R.id.lv_offline)
    NoScrollListView mLvOffline;
    @BindView(R.id.bcv_off_line)
    BaseCardView mBcvOffLine;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.am_left_tv)
    TextView amLeftTv;
    @BindView(R.id.am_right_tv)
    TextView amRightTv;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_leave_msg)
    EditText etLeaveMsg;
    @BindView(R.id.tv_leave_msg_count)
    TextView tvLeaveMsgCount;
    @BindView(R.id.tv_stu_reward_gold)
    TextView tvStuRewardGold;
    @BindView(R.id.tv_teacher_reward_gold)
    TextView tvTeacherRewardGold;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    @BindView(R.id.tv_confirm_assign)
    TextView tvConfirmAssign;
    @BindView(R.id.sv_confirm_assign)
    ScrollView scrollView;

    private List<ClassListEntity> assignClasses;
    /**
     * Ids of the cached classes, filled in initView() and sent as the argument of request 406;
     * stays empty if the cache had no class list.
     */
    private ArrayList<Integer> classIds;

    private ConfirmAssignMathAdapter classAdapter;
    private TimePickerView beginTimePicker, endTimePicker;

    private String beginTimeText;
    /**
     * Begin and end of the assignment window in epoch seconds; these values are copied into the
     * submit parameters.
     */
    private int beginTime;
    private int endTime;
    /**
     * Scratch values written by whichever picker's onTimeSelect runs and reset by each picker's
     * dismiss listener; both pickers share them.
     */
    private int pickedBeginTime;
    private int spendTime;
    private OfflineHomeworkMathAdapter offlineAdapter;
    /**
     * Built lazily on the first valid confirm click and then reused for later clicks.
     */
    private AlertDialog confirmDialog;
    /**
     * Item type remembered by showPaperDialog so the paper dialog can still be opened once request
     * 104 returns with the exercise books.
     */
    private HomeworkItemTypeEntity selectedItemType;

    /**
     * Compares the two epoch-second values, so equal times also fail; for example begin 1000 and
     * end 1000 shows the toast and blocks the confirm dialog.
     */
    private boolean isTimeValid() {
        if (beginTime >= endTime) {
            ToastUtils.showTextToast("通知时间必须小于截止时间！");
            return false;
        }

        return true;
    }

    private void clearHomeworkData() {
        HomeworkCache.clear();
    }

    private void resetHomeworkData() {
        HomeworkCache.clear();
    }

    /**
     * 创建确认布置对话框
     */
    private void showConfirmDialog() {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认布置作业吗？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Returns null when the cache yields no item types; the dialog then stays
                        // open with a toast and no request is sent.
                        SubmitNewHomeParamEntity paramEntity = buildSubmitParam();
                        if (paramEntity == null) {
                            ToastUtils.showTextToast("抱歉!选中数据丢失,请重新布置");
                            return;
                        }

                        // The progress dialog opened here is hidden in the 404 branch of
                        // onRequestSuccess or in onRequestFailed.
                        showProgressDialog();
                        sendRequest(RequestFactory.create(404, paramEntity), ConfirmAssignMathActivity.this);

                        dialog.dismiss();
                    }
                });
        confirmDialog = builder.create();
    }


    /**
     * Builds a text summary of the selected handwriting questions. Each distinct exercise_type
     * gets a header line holding the exercise_name of its first unit, followed by one line per
     * catalog with selCount above zero, formatted as unit name, '-', catalog name, ':', then the
     * selected question names separated by '、'. For example, unit A of type 1 named 计算 with
     * catalog C1 whose questions q1 and q2 are selected gives "计算\nA-C1:q1、q2". An empty list
     * returns an empty string.
     */
    private String buildOfflineContent(List<HandwritingUnitEntity> handWriteJson) {
        boolean find = false;
        List<Integer> exerciseTypeList = new ArrayList<>();
        List<String> exerciseNameList = new ArrayList<>();
        // First pass collects the distinct exercise types in first-seen order, with the name of
        // the first unit of each type; later units of a known type add nothing.
        for (int i = 0; i < handWriteJson.size(); i++) {
            if (i == 0) {
                exerciseTypeList.add(handWriteJson.get(0).exercise_type);
                exerciseNameList.add(handWriteJson.get(0).exercise_name);
            } else {
                find = false;
                for (int j = 0; j < exerciseTypeList.size(); j++) {
                    if (handWriteJson.get(i).exercise_type == exerciseTypeList.get(j)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    exerciseTypeList.add(handWriteJson.get(i).exercise_type);
                    exerciseNameList.add(handWriteJson.get(i).exercise_name);
                }
            }
        }

        //拼接离线内容
        String offlineStr = "";
        for (int i = 0; i < exerciseTypeList.size(); i++) {
            String exerciseName = exerciseNameList.get(i);
            offlineStr += exerciseName + "\n";
            // Scans every unit for each type, so units of the same type are grouped under one
            // header even when they are not adjacent in the input.
            for (int j = 0; j < handWriteJson.size(); j++) {
                if (handWriteJson.get(j).exercise_type == exerciseTypeList.get(i)) {
                    for (int k = 0; k < handWriteJson.get(j).catalog_list.size(); k++) {
                        if (handWriteJson.get(j).catalog_list.get(k).selCount > 0) {
                            offlineStr += handWriteJson.get(j).name + "-";
                            offlineStr += handWriteJson.get(j).catalog_list.get(k).name + ":";
                            for (int l = 0; l < handWriteJson.get(j).catalog_list.get(k).question_list.size(); l++) {
                                if (handWriteJson.get(j).catalog_list.get(k).question_list.get(l).isSel) {
                                    offlineStr += handWriteJson.get(j).catalog_list.get(k).question_list.get(l).name + "、";
                                }
                            }
                            // Drops the last character: the trailing '、' after the last question,
                            // or the ':' itself when selCount is positive but no question has
                            // isSel set.
                            offlineStr = offlineStr.substring(0, offlineStr.length() - 1) + "\n";
                        }
                    }
                }
            }
        }

        // Removes the final newline so the summary does not end in a blank line.
        if (!TextUtils.isEmpty(offlineStr)) {
            offlineStr = offlineStr.substring(0, offlineStr.length() - 1);
        }

        return offlineStr;
    }


    /**
     * Assembles the submit payload: class ids and names in cache order, the window times, the
     * leave-message text and the cached homework items. Offline items are appended afterwards only
     * when HomeworkCache reports offline homework, and only those that are ticked and have
     * non-empty content.
     */
    private SubmitNewHomeParamEntity buildSubmitParam() {
        SubmitNewHomeParamEntity paramEntity = new SubmitNewHomeParamEntity();
        List<Integer> classIds = new ArrayList<>();
        List<String> classNames = new ArrayList<>();
        for (int i = 0; i < assignClasses.size(); i++) {
            classIds.add(assignClasses.get(i).class_id);
            classNames.add(assignClasses.get(i).class_name);
        }

        paramEntity.begin_time = beginTime;
        paramEntity.end_time = endTime;
        paramEntity.gold = 2000;//加2000个园丁币
        paramEntity.class_ids = classIds;
        paramEntity.class_names = classNames;
        paramEntity.teacher_tips = etLeaveMsg.getText().toString();

        //从缓存填充作业项
        HomeworkCache.fillSubmitParams(paramEntity);
        // This emptiness check runs before offline items are appended, so offline items alone
        // still lead to null.
        if (paramEntity.itemTypeEntities.size() == 0) {
            return null;
        }

        //离线作业
        if (HomeworkCache.hasOfflineHomework()) {
            // Reads the offline adapter's items, whose offlineContent is set by
            // updateOffLineEvent.
            for (HomeworkItemTypeEntity item : offlineAdapter.getItems()) {
                if (item.isOfflineSelect && !TextUtils.isEmpty(item.offlineContent)) {
                    SubmitNewHomeParamEntity.SubmitHomeworkItemEntity itemEntity = new SubmitNewHomeParamEntity.SubmitHomeworkItemEntity();
                    itemEntity.item_type_id = item.item_type_id;
                    try {
                        itemEntity.name = item.name;
                    } catch (Exception e) {

                    }
                    itemEntity.homework_content = item.offlineContent;
                    paramEntity.itemTypeEntities.add(itemEntity);
                }
            }
        }
        return paramEntity;
    }

    /**
     * 布置成功 关闭之前的页面
     */
    private void closeRelatedPages() {
        // Sends a finish broadcast for each screen of the assignment flow so they do not stay on
        // the back stack after a successful submit.
        sendFinishBroadcast(ChooseGradeMathActivity.class);
        sendFinishBroadcast(HomeworkCategoryMathActivity.class);
        sendFinishBroadcast(HomeworkCommonBottomBarMathActivity.class);
        sendFinishBroadcast(HandWriteMathActivity.class);
        sendFinishBroadcast(LessonDetailActivity.class);
        sendFinishBroadcast(HomeworkPreviewMathActivity.class);
        sendFinishBroadcast(HomeWorkPreviewDetailMathActivity.class);
    }


    /**
     * 返回日期格式："yyyy年MM月dd日 EEEE HH:mm"
     */
    private String formatDate(Date date) {
        // A new formatter is made on each call; EEEE prints the weekday name in the default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 获取该日期内的最晚时间 23：59：59
     */
    private Date endOfDay(Date date) {
        // Keeps the date and replaces only hour, minute and second, leaving milliseconds as they
        // were; for example 10:15:30 becomes 23:59:59 on the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }


    /**
     * 初始化时间选择器
     */
    private void initPickers() {
        // Starts with now as the begin and the end of today as the end; setDefaultTime later
        // writes the same defaults and also updates the labels.
        Calendar calendar = Calendar.getInstance();
        beginTime = (int) (calendar.getTime().getTime() / 1000);
        endTime = (int) (endOfDay(calendar.getTime()).getTime() / 1000);

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument here is one below the calendar
        // month number; these two calendars bound the picker wheels.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        // Picker for the begin time. onTimeSelect only fills the scratch fields; the custom
        // confirm button copies them into beginTime and the label.
        beginTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                pickedBeginTime = (int) (date.getTime() / 1000);
                beginTimeText = formatDate(date);
            }
        }).setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_confirm_homework_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView clear = v.findViewById(R.id.tv_clear);
                        TextView confirm = v.findViewById(R.id.tv_confirm);
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clear button restores both default times, not just the begin
                                // time.
                                setDefaultTime();
                                beginTimePicker.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData runs onTimeSelect first, so the scratch fields hold
                                // the picked time when they are read on the next two lines;
                                // dismiss comes last because its listener resets them.
                                beginTimePicker.returnData();
                                tvBeginTime.setText(beginTimeText);
                                beginTime = pickedBeginTime;
                                beginTimePicker.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
        // Resets the scratch fields on every dismiss so a later picker session starts with nothing
        // stored.
        beginTimePicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                beginTimeText = "";
                pickedBeginTime = 0;
            }
        });

        // Picker for the end time, built the same way; it writes into the same scratch fields that
        // the begin picker uses.
        endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                pickedBeginTime = (int) (date.getTime() / 1000);
                beginTimeText = formatDate(date);
            }
        }).setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_confirm_homework_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView clear = v.findViewById(R.id.tv_clear);
                        TextView confirm = v.findViewById(R.id.tv_confirm);
                        clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDefaultTime();
                                endTimePicker.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same order as the begin picker: returnData fills the scratch
                                // fields, they are copied to the end label and endTime, then
                                // dismiss clears them.
                                endTimePicker.returnData();
                                tvEndTime.setText(beginTimeText);
                                endTime = pickedBeginTime;
                                endTimePicker.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
        endTimePicker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                beginTimeText = "";
                pickedBeginTime = 0;
            }
        });
    }

    /**
     * 设置默认时间
     */
    private void setDefaultTime() {
        // For example, at 10:15 the begin label shows today at 10:15 and the end label shows today
        // with 23:59, matching endTime, which is today at 23:59:59.
        Calendar calendar = Calendar.getInstance();
        beginTime = (int) (calendar.getTime().getTime() / 1000);
        endTime = (int) (endOfDay(calendar.getTime()).getTime() / 1000);

        String beginTimeText = formatDate(calendar.getTime());
        tvBeginTime.setText(beginTimeText);

        // The pattern ends with a space and has no time part, so the fixed "23:59" text follows
        // the weekday.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE ");
        String endTimeText = dateFormat.format(calendar.getTime());
        tvEndTime.setText(endTimeText + "23:59");
    }

    /**
     * 打开当前页面
     */
    public static void start(Context context, int spendTime) {
        Intent starter = new Intent(context, ConfirmAssignMathActivity.class);
        starter.putExtra(SPEND_TIME_KEY, spendTime);
        context.startActivity(starter);
    }

    /**
     * 设置事件监听
     */
    private void initListener() {
        etLeaveMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter, for example 37 characters shows "37/200"; any longer text
                // shows "200/200".
                if (etLeaveMsg.getText().toString().length() <= 200) {
                    tvLeaveMsgCount.setText(etLeaveMsg.getText().toString().length() + "/200");
                } else {
                    tvLeaveMsgCount.setText("200/200");
                }
                if (etLeaveMsg.getText().toString().length() > 200) {
                    // Cuts the text to its first 200 characters and moves the cursor to the end.
                    // This setText fires the watcher again, but with length 200, so it only
                    // refreshes the counter.
                    etLeaveMsg.setText(etLeaveMsg.getText().toString().toCharArray(), 0, 200);
                    etLeaveMsg.setSelection(200);
                }
            }
        });

    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbarTitle.setText("确认布置");
        toolbarTitle.setTextColor(Color.WHITE);
        toolbar.setEnabled(true);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here also reaches onDestroy, which clears HomeworkCache.
                finish();
            }
        });
    }

    /**
     * exercise_relation 为 1 时弹出纸质作业布置对话框，数据未缓存时先请求
     */
    public void showPaperDialog(HomeworkItemTypeEntity typeEntity) {
        // Only items whose exercise_relation is 1 open the dialog; for others the item is still
        // stored but nothing is shown.
        selectedItemType = typeEntity;
        if (typeEntity.exercise_relation == 1) {
            // Exercise books are fetched once with request 104; after that the cached list is used
            // directly.
            if (HomeworkCache.getExerciseBooks() == null) {
                sendRequestWithProgress(RequestFactory.create(104), this);
            } else {
                AssignPaperMathHomeworkDialog.newInstance(typeEntity, HomeworkCache.getExerciseBooks()).showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * 布置班级 横向滚动
     */
    public void initAdapter() {
        // Runs after initView, so the default times replace those set in initPickers; it needs the
        // views bound by ButterKnife.
        setDefaultTime();
        classAdapter = new ConfirmAssignMathAdapter(this, assignClasses);
        classAdapter.setOnItemClickListener(this);
        // The chosen classes are shown in one horizontally scrolling row.
        rvAssignClasses.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvAssignClasses.setAdapter(classAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // Used for every request type; it hides the progress dialog and leaves all state as it
        // was.
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        switch (request.getRequestType()) {
            case 104:
                // Caches the exercise books for later showPaperDialog calls, then opens the dialog
                // for the remembered item.
                if (result.getR()) {
                    HomeworkCache.setExerciseBooks((List) result.getT());
                    if (selectedItemType != null) {
                        AssignPaperMathHomeworkDialog.newInstance(selectedItemType, HomeworkCache.getExerciseBooks()).showDialog(getSupportFragmentManager());
                    }
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
            case 404:
                if (result.getR()) {
                    BothGoldEntity entity = (BothGoldEntity) result.getT();
                    // A null result body leaves the page open with no message; the progress dialog
                    // is still hidden below.
                    if (entity != null) {
                        closeRelatedPages();
                        for (int i = 0; i < assignClasses.size(); i++) {
                            // Posts one ClassIdsEvent per assigned class so subscribers can react
                            // to each class id.
                            EventBus.getDefault().post(new ClassIdsEvent(assignClasses.get(i).class_id));
                        }
                        // Launches the success page before finishing this one; onDestroy then
                        // clears the cache.
                        AssignSuccessMathActivity.launch(this, spendTime, entity.homework_id);
                        finish();
                    }
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
            case 406:
                if (result.getR()) {
                    // The result body is unboxed to an int and highlighted in the teacher gold
                    // label.
                    int gold = (int) result.getT();
                    String pre = "<font color='#05b9d3'>" + gold + "</font>";
                    tvTeacherRewardGold.setText(Html.fromHtml(pre + "个园丁币"));

                    // Chains request 402 with argument 2 and keeps the progress dialog open until
                    // it returns.
                    sendRequest(RequestFactory.create(402, 2), this);
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                    hideProgressDialog();
                }
                break;
            case 402:
                if (result.getR()) {
                    List<HomeworkItemTypeEntity> list = (ArrayList) result.getT();
                    // The card is hidden when the list is empty, or when initView returned early
                    // and left offlineAdapter null.
                    if (list.size() > 0 && offlineAdapter != null) {
                        mBcvOffLine.setVisibility(View.VISIBLE);
                        offlineAdapter.setItems(list);
                    } else {
                        mBcvOffLine.setVisibility(View.GONE);
                    }
                    hideProgressDialog();
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
        }
    }

    public void initView() {
        initPickers();

        // The class list comes from HomeworkCache; when it is null the method stops after the
        // toast, so the finish-time text and offline adapter are not set up.
        assignClasses = HomeworkCache.getClassList();
        spendTime = getIntent().getIntExtra(SPEND_TIME_KEY, 0);

        classIds = new ArrayList<>();

        if (assignClasses == null) {
            ToastUtils.showTextToast("抱歉,数据丢失请重新布置");
            return;
        }
        for (int i = 0; i < assignClasses.size(); i++) {
            classIds.add(assignClasses.get(i).class_id);
        }
        tvFinishTime.setText("本次作业预计学生可在" + spendTime + "分钟内可完成");
        // The adapter gets this activity twice, as its context and as a second argument.
        offlineAdapter = new OfflineHomeworkMathAdapter(this, this);
        mLvOffline.setAdapter(offlineAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, draws the layout under a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        // Pan mode keeps the focused leave-message field visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_assign_math);
        // Registered before request 406 is sent so updateOffLineEvent can receive
        // HomeworkItemTypeEvent while the page is shown.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initAdapter();

        initListener();
        showProgressDialog();
        // Starts the 406 and then 402 chain; the progress dialog shown above stays up until that
        // chain ends or fails.
        sendRequest(RequestFactory.create(406, classIds), this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the cache is cleared, so no event handler runs against emptied cache
        // data.
        EventBus.getDefault().unregister(this);
        // 清除缓存
        clearHomeworkData();
    }

    @OnClick({R.id.tv_begin_time, R.id.tv_confirm_assign, R.id.tv_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_begin_time:
                beginTimePicker.show();
                break;
            case R.id.tv_confirm_assign:
                if (isTimeValid()) {
                    if (confirmDialog == null) {
                        showConfirmDialog();
                    }

                    // Shown only after the time check passes; the same dialog instance is reused
                    // after the first build.
                    confirmDialog.show();
                }
                break;
            case R.id.tv_end_time:
                endTimePicker.show();
                break;
        }
    }

    @Subscribe
    public void updateOffLineEvent(HomeworkItemTypeEvent event) {
        // Updates only the first offline item whose item_type_id matches the event, reading the
        // selection stored for that id in HomeworkCache.
        for (HomeworkItemTypeEntity entity : offlineAdapter.getItems()) {
            if (entity.item_type_id == event.getItemTypeId()) {
                List<HandwritingUnitEntity> selectHandWrite = (List<HandwritingUnitEntity>) HomeworkCache.getItemData(event.getItemTypeId());
                // A selection with entries is turned into summary text; an empty one clears the
                // content so buildSubmitParam skips that item.
                if (selectHandWrite.size() > 0) {
                    entity.offlineContent = buildOfflineContent(selectHandWrite);
                } else {
                    entity.offlineContent = "";
                }
                // Refreshes the list so the new or cleared content shows at once.
                offlineAdapter.notifyDataSetChanged();
                break;
            }
        }
    }



}
