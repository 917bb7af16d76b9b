/*
 * Shows study reports for the teacher's classes: a left-hand class list fetched with request type
 * 204, and one report fragment per class in a shared content frame. Selecting a class creates its
 * fragment on first use and swaps it in by hiding the previous one. The top-right filter dialog
 * and the report-type popup both lead into applyShowType, which keeps one showType for the screen
 * and pushes it into every created fragment. onCreate must bind views before the top bar, popup
 * and class list are set up, and the class-list request is sent again whenever a
 * ClassNameHolderEvent arrives.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkClassAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportSpinnerAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.SpinnerEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.fragment.homework.HomeworkReportFragment;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * Des: 查看学习报告
 */
public class HomeworkReportActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback2 {

    @BindView(R.id.rv_left_class)
    RecyclerView rvLeftClass;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.am_right_tv)
    TextView tvRight;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;
    @BindView(R.id.tv_spinner)
    TextView mTvSpinner;
    private HomeworkClassAdapter classAdapter;
    /**
     * Backing list of classAdapter, cleared and refilled on each successful class-list response,
     * so its positions match the slots in fragments.
     */
    private ArrayList<ClassListEntity> classList = new ArrayList<>();
    /**
     * One slot per class, at the same index as classList; a slot stays null until that class is
     * first selected, and the whole array is replaced on each refresh.
     */
    private HomeworkReportFragment[] fragments;
    /**
     * The fragment now shown in fl_content; null before the first class loads and right after a
     * refresh removes the old fragments.
     */
    private HomeworkReportFragment currentFragment;
    /**
     * Status filters passed to the report fragments; report-type entries from the popup use 3, 4
     * and 5, which are above TYPE_ENDED.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_NOT_BEGIN = 0;
    public static final int TYPE_ONGOING = 1;
    public static final int TYPE_ENDED = 2;
    private PopupWindow spinnerPopup;
    /**
     * Filter shared by every fragment; new fragments are created with it, so a class opened later
     * starts with the current choice.
     */
    private int showType = TYPE_ALL;
    /**
     * Created on the first tap of the top-right text and reused after that.
     */
    private CommonDialog selectDialog;

    /**
     * Shows the given fragment in fl_content and hides the current one; a fragment is added on its
     * first switch and only hidden or shown afterwards, so its state survives class changes.
     * Switching to the fragment already shown does nothing.
     */
    private void switchFragment(HomeworkReportFragment to) {
        if (currentFragment != to) {
            if (!to.isAdded()) {
                if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl_content, to)
                            .commit();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, to).commit();
                }
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * Applies a filter or report type to the whole screen. For example, picking 周报 from the popup
     * passes 3, which hides and disables the status text, while picking 日报 passes TYPE_ALL (-1),
     * which resets that text to 全部 and shows it again.
     */
    private void applyShowType(int type) {
        // The type is stored even when no fragment is shown yet, so fragments created later get it.
        if (showType == type) {
            // Choosing the active value again skips both the update and the reload.
            return;
        }
        if (type > TYPE_ENDED) { // 周报、月报、学期报
            tvRight.setVisibility(View.INVISIBLE);
            tvRight.setClickable(false);
        } else {
            // 显示全部时
            if (type == TYPE_ALL) {
                tvRight.setText("全部");
            }
            tvRight.setClickable(true);
            tvRight.setVisibility(View.VISIBLE);
        }
        showType = type;
        if (fragments != null) {
            // Every created fragment gets the new type, but only the visible one reloads below.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    fragments[i].setShowType(type);
                }
            }
        } else {
            // No class list has loaded yet, so there is nothing to reload.
            return;
        }

        if (currentFragment != null) {
            currentFragment.reloadData();
        }
    }

    /**
     * Builds the bottom sheet of status filters; each option sets the label on tvRight, applies
     * its type and dismisses the sheet, and a tap outside also closes it.
     */
    private void createSelectDialog() {
        selectDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_homework_select)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {

                        TextView whole = (TextView) holder.findView(R.id.tv_whole);
                        TextView notBegin = (TextView) holder.findView(R.id.tv_not_begin);
                        TextView ongoing = (TextView) holder.findView(R.id.tv_ongoing);
                        TextView ended = (TextView) holder.findView(R.id.tv_ended);
                        whole.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                tvRight.setText("全部");
                                applyShowType(TYPE_ALL);
                                selectDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        notBegin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                tvRight.setText("未开始");
                                applyShowType(TYPE_NOT_BEGIN);
                                selectDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        ongoing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                tvRight.setText("进行中");
                                applyShowType(TYPE_ONGOING);
                                selectDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        ended.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                tvRight.setText("已截止");
                                applyShowType(TYPE_ENDED);
                                selectDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setShowBottom(true)
                .setOutCancel(true);
    }

    /**
     * Turns the top-right text into a filter button with a down arrow, wrap-content size and
     * dp-converted padding; both it and the back arrow report to onClick.
     */
    private void initTopBar() {
        tvRight.setText("全部");
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_arrow, 0);
        tvRight.setOnClickListener(this);
        // 当前设置的宽高 -1表示match,-2表示wrap_content
        ViewGroup.LayoutParams rLayoutParams = tvRight.getLayoutParams();
        if (rLayoutParams != null) {
            rLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tvRight.setLayoutParams(rLayoutParams);
        tvRight.setPadding(0, 0, DensityUtils.dip2px(this, 12.0f), 0);
        tvRight.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5.0f));

        ivBack.setOnClickListener(this);
    }
    /**
     * Builds the report-type popup, 121 dp wide. Subject 1 gets only the daily report; any other
     * subject gets daily, weekly, monthly and term reports. Each SpinnerEntity holds a title, a
     * selected flag (1 only for the initial daily entry) and the type handed to applyShowType.
     */
    private void initSpinner() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.report_spinner_popup_window, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        int width = DensityUtils.dp2px(this, 121.0f);
        // The last argument makes the popup focusable, so it takes touches and can be closed by
        // tapping outside.
        spinnerPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        spinnerPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_tran_grey));
        spinnerPopup.setOutsideTouchable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<SpinnerEntity> spinnerList = new ArrayList<>();
        switch (App.getCurrentUser().subject_id) {
            case 1:
                spinnerList.add(new SpinnerEntity("日报", 1, TYPE_ALL));
                break;
            case 2:
                spinnerList.add(new SpinnerEntity("日报", 1, TYPE_ALL));
                spinnerList.add(new SpinnerEntity("周报", 0, 3));
                spinnerList.add(new SpinnerEntity("月报", 0, 4));
                spinnerList.add(new SpinnerEntity("学期报", 0, 5));
                break;
            default:
                spinnerList.add(new SpinnerEntity("日报", 1, TYPE_ALL));
                spinnerList.add(new SpinnerEntity("周报", 0, 3));
                spinnerList.add(new SpinnerEntity("月报", 0, 4));
                spinnerList.add(new SpinnerEntity("学期报", 0, 5));
        }
        BaseQuickAdapter<SpinnerEntity, BaseViewHolder> adapter = new ReportSpinnerAdapter(spinnerList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped entry as the only selected one before the list is redrawn.
                List<SpinnerEntity> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).select = (i == position) ? 1 : 0;
                }
                SpinnerEntity entity = (SpinnerEntity) adapter.getItem(position);

                // Analytics failures are swallowed so they never block the selection.
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ReportType", entity.title);
                    EventTracker.trackEventWithParams("QuJiaoTASHomeworkReport", map);
                } catch (Exception e) {
                }
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ReportType", entity.title);
                    EventTracker.trackEventWithParams("QuJiaoHomeRpClassRpType", map);
                } catch (Exception e) {
                }

                applyShowType(entity.type);
                mTvSpinner.setText(entity.title);
                adapter.notifyDataSetChanged();

                // The dismissal waits 200 ms, so the redrawn selection is visible before the popup
                // closes.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinnerPopup.dismiss();
                    }
                }, 200);
            }
        });
        recyclerView.setAdapter(adapter);

        if (spinnerList.size() <= 1) { // 只有一个日报时，不需要显示箭头
            mTvSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Consuming every touch also keeps the bound click from firing, so the popup never
            // opens when only one entry exists.
            mTvSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Starts the screen with no extras; the class list is fetched in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HomeworkReportActivity.class);
        context.startActivity(starter);
    }

    /**
     * Connects the class list to classList and sends taps to onItemClick; the list stays empty
     * until the request returns.
     */
    public void initClassList() {
        classAdapter = new HomeworkClassAdapter(this, classList);
        classAdapter.setOnItemClickListener(this);
        rvLeftClass.setLayoutManager(new LinearLayoutManager(this));
        rvLeftClass.setAdapter(classAdapter);
    }

    /**
     * Shows the failure message and closes the progress dialog opened before the request.
     */
    @Override
    public void onFailure(Request2 request2, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    /**
     * Handles the class-list response; other request types are ignored.
     */
    @Override
    public void onSuccess(Request2 request2, AbsResult absResult) {
        if (request2.getType() == 204) {
            if (absResult.getR()) {
                List<ClassListEntity> datas = (List<ClassListEntity>) absResult.getT();
                // Cleared first so a reply with no classes leaves an empty list and shows the
                // empty-class panel.
                classList.clear();
                if (datas != null && datas.size() > 0) {
                    flClassEmpty.setVisibility(View.GONE);
                    classList.addAll(datas);
                    if (fragments != null) {
                        // Old fragments are removed and currentFragment is reset, so
                        // switchFragment adds the new first fragment without hiding a removed one.
                        for (HomeworkReportFragment old : fragments) {
                            if (old != null) {
                                getSupportFragmentManager().beginTransaction().remove(old).commit();
                            }
                        }
                        currentFragment = null;
                    }
                    // Fresh slots sized to the new list; only the first class gets a fragment now,
                    // selected and shown, and the rest are made on demand.
                    fragments = new HomeworkReportFragment[classList.size()];
                    classAdapter.setSelectedPosition(0);
                    if (classList.get(0) != null) {
                        HomeworkReportFragment fragent = HomeworkReportFragment.newInstance(classList.get(0), showType);
                        fragments[0] = fragent;
                        switchFragment(fragent);
                    }
                } else {//没班级
                    flClassEmpty.setVisibility(View.VISIBLE);
                }
                classAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showTextToast(absResult.getMsg());
            }
            hideProgressDialog();
        }
    }

    public void initView() {
        initSpinner();
    }

    /**
     * Handles the back arrow and the top-right filter text registered in initTopBar; the base
     * class also receives every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.am_right_tv:
                if (selectDialog == null) {
                    createSelectDialog();
                }
                selectDialog.show(getSupportFragmentManager());
                break;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binding must come before the init methods, since each of them uses the bound
        // views; the progress dialog stays up until onSuccess or onFailure hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_report);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so class-change events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        initTopBar();
        initView();
        initClassList();
        showCancelableProgressDialog(true);
        sendRequest(RequestFactory.create(204), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Highlights the tapped class and shows its fragment, creating it with the current showType on
     * first selection; the two analytics events are sent only on that first selection, with
     * exceptions swallowed.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        classAdapter.setSelectedPosition(position);
        classAdapter.notifyDataSetChanged();
        if (fragments[position] == null) {

            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("Btntype", "" + classList.get(position).class_id);
                EventTracker.trackEventWithParams("QuJiaoHomeRpClassRp", map);
            } catch (Exception e) {
            }

            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ClassID", "" + classList.get(position).class_id);
                EventTracker.trackEventWithParams("QuJiaoHomeRpClassRpChooseClass", map);
            } catch (Exception e) {
            }

            HomeworkReportFragment fragent = HomeworkReportFragment.newInstance(classList.get(position), showType);
            fragments[position] = fragent;
            switchFragment(fragent);
        } else {
            switchFragment(fragments[position]);
        }
    }

    /**
     * Runs on the main thread whenever a ClassNameHolderEvent is posted, hiding the empty panel
     * and fetching the class list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent event) {
        flClassEmpty.setVisibility(View.GONE);
        showCancelableProgressDialog(true);
        sendRequest(RequestFactory.create(204), this);
    }

    /**
     * Click targets wired by the view binding: the join-class link opens InitialsListActivity with
     * "class" and the current user, and the spinner text drops the report-type popup 33 dp to the
     * left and 16 dp below.
     */
    @OnClick({R.id.tv_goto_join_class, R.id.tv_spinner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_goto_join_class:
                InitialsListActivity.start(this, "class", App.getCurrentUser());
                break;
            case R.id.tv_spinner:
                spinnerPopup.showAsDropDown(mTvSpinner, -DensityUtils.dp2px(this, 33.0f), DensityUtils.dp2px(this, 16.0f));
                break;
        }
    }
}
