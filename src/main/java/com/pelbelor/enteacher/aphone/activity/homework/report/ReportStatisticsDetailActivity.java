/*
 * Shows a class statistics report: the entity passed to start carries the report id and title
 * parts, and request 232 fetches the details. On success, showInfo stores the response, fills the
 * inflated header with rates, scores, an evaluation sentence and a footer hint, and adds
 * certificate groups built by ReportStatisticsHelper to the list adapter. The share button, the
 * four rate tiles and the evaluation text all read the stored response, and their handlers are
 * only reachable once it has arrived. Award results returned through onActivityResult and EventBus
 * events update list items and student certificate flags in place.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportStatisticsDetailAdapter;
import com.pelbelor.enteacher.aphone.cache.ReportStatisticsHelper;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudentStatisticsListEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * The activity is its own listener for header and toolbar clicks, list item-child clicks and
 * request callbacks, so every handler shares one set of fields.
 */
public class ReportStatisticsDetailActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback2 {

    private static final String STATISTICS_ENTITY_KEY = "KEY_STATISTICS_ENTITY";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_loading)
    RequestLoadingView mLoadingView;

    private ReportStatisticsDetailAdapter adapter;
    private ReportStatisticsEntity statisticsEntity;

    /**
     * Header views are found in createHeaderView, not bound by ButterKnife, because the header is
     * inflated separately and handed to the adapter.
     */
    private TextView finishRateView, onTimeRateView, passNumView, synthesizeScoreView,
            lastScoreView, excellentNumView, evaluateView, timeView;
    private ImageView scoreArrowView;
    /**
     * Null until the first successful response; the share, filter, evaluate and event handlers
     * dereference it without checking.
     */
    private ReportStatisticsInfoEntity infoEntity;
    private TextView placeholderView, footerHintView;
    private ReportStatisticsHelper model;
    private HomeworkShareHelper shareHelper;
    private HomeworkKindPresenter evaluateDialog;

    public static void start(Context context, ReportStatisticsEntity statisticsEntity) {
        Intent intent = new Intent(context, ReportStatisticsDetailActivity.class);
        intent.putExtra(STATISTICS_ENTITY_KEY, statisticsEntity);
        // Push jump 3 starts it from a receiver's context, which needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @NonNull
    String buildTitle(ReportStatisticsEntity statisticsEntity) {
        // Joins class name, report name and a fixed suffix with no separator, so both name fields
        // end up directly adjacent in the toolbar title.
        return statisticsEntity.class_name + statisticsEntity.name + "报告";
    }

    @Override
    public void initData() {
        // Retrying from the loading view sends the same request again with the same report id.
        mLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                requestStatistics();
            }
        });
        // The helper must exist before the response arrives, because showInfo uses it to build the
        // list groups.
        model = new ReportStatisticsHelper();
        requestStatistics();
    }

    @Override
    public void onFailure(Request2 request, String errMsg) {
        mLoadingView.showError(errMsg);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {

        boolean isR = result.getR();
        int reqId = request.getRequestId();

        // Only the statistics request is handled here; success results from any other request id
        // are ignored.
        if (reqId == 232) {
            if (isR) {
                ReportStatisticsInfoEntity infoEntity = (ReportStatisticsInfoEntity) result.getT();
                // The header and list are filled only when the student list is present; the
                // loading view is finished with that list either way.
                if (infoEntity.student_statistics_resp_en_list != null) {
                    showInfo(infoEntity);
                }
                mLoadingView.finishLoading(infoEntity.student_statistics_resp_en_list);
            } else {
                mLoadingView.showError(result.getMsg());
            }
        }
    }

    void requestStatistics() {
        mLoadingView.showLoading();
        // The report id comes from the entity read in initView, so initView must run before the
        // first request.
        sendRequest(RequestFactory.create(232, statisticsEntity.id), this);
    }

    @Override
    public void initView() {
        // The intent extra is required: buildTitle and requestStatistics dereference this entity
        // without a null check.
        statisticsEntity = (ReportStatisticsEntity) getIntent().getSerializableExtra(STATISTICS_ENTITY_KEY);
        String title = buildTitle(statisticsEntity);
        setTitleText(title);
        View headerView = createHeaderView();
        // The footer text stays empty until bindHeaderViews picks a hint from the report type.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_report_sta_no_more, null);
        footerHintView = (TextView) footerView.findViewById(R.id.tv_hint);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<ReportStatisticsListEntity> dataList = new ArrayList<>();
        // The adapter starts with an empty list; showInfo appends the groups with addData once
        // data arrives.
        adapter = new ReportStatisticsDetailAdapter(dataList, this);
        adapter.setOnItemChildClickListener(this);
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);
        mRecyclerView.setAdapter(adapter);
    }

    @NonNull
    View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.head_statistics_detail, null);
        finishRateView = (TextView) view.findViewById(R.id.tv_finish_rate);
        onTimeRateView = (TextView) view.findViewById(R.id.tv_time_rate);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        passNumView = (TextView) view.findViewById(R.id.tv_pass_num);
        excellentNumView = (TextView) view.findViewById(R.id.tv_excellent_num);
        synthesizeScoreView = (TextView) view.findViewById(R.id.tv_synthesize_score);
        scoreArrowView = (ImageView) view.findViewById(R.id.iv_score_arrow);
        lastScoreView = (TextView) view.findViewById(R.id.tv_last_score);
        evaluateView = (TextView) view.findViewById(R.id.tv_evaluate);
        // The four rate tiles share the activity's onClick; each one opens the filter screen with
        // its own rate type.
        view.findViewById(R.id.fl_finish_num).setOnClickListener(this);
        view.findViewById(R.id.fl_time_num).setOnClickListener(this);
        view.findViewById(R.id.fl_pass_num).setOnClickListener(this);
        view.findViewById(R.id.fl_excellent_num).setOnClickListener(this);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.am_right_tv:
                // The share helper is built once, on the first tap, using the response's id; the
                // analytics event is sent only on that first tap.
                if (shareHelper == null) {
                    shareHelper = new HomeworkShareHelper(ReportStatisticsDetailActivity.this, infoEntity.id, 0,
                            15, App.getUserInfo().subject_id);
                    shareHelper.setReportInfo(infoEntity);
                    // Any exception from the analytics calls is swallowed, so a tracking failure
                    // cannot stop the share dialog from opening.
                    try
                    {
                        // The report type selects the analytics event: 3, 4 and 5 each send their
                        // own event name, and any other type sends none.
                        if (statisticsEntity.type == 3) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("BytnType", "周报分享");
                            EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassWeekRpShare", params);
                        } else if (statisticsEntity.type == 4) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("BytnType", "月报分享");
                            EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassMonthRpShare", params);
                        } else if (statisticsEntity.type == 5) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("BytnType", "学期报分享");
                            EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassTermRpShare", params);
                        }
                    } catch (Exception e) {
                        // analytics errors are ignored
                    }
                }
                shareHelper.show();
                break;
            case R.id.fl_finish_num:
                ReportFilterAwardActivity.launch(this, infoEntity, ReportFilterAwardActivity.TYPE_FINISH_RATE);
                break;
            case R.id.fl_time_num:
                ReportFilterAwardActivity.launch(this, infoEntity, ReportFilterAwardActivity.TYPE_ON_TIME_RATE);
                break;
            case R.id.fl_pass_num:
                ReportFilterAwardActivity.launch(this, infoEntity, ReportFilterAwardActivity.TYPE_PASS_RATE);
                break;
            case R.id.fl_excellent_num:
                ReportFilterAwardActivity.launch(this, infoEntity, ReportFilterAwardActivity.TYPE_EXCELLENT_RATE);
                break;
            // The evaluate text only gets this listener when buildSuggestion finds the pass rate
            // lowest; the presenter is created once and reused.
            case R.id.tv_evaluate:
                if (evaluateDialog == null) {
                    evaluateDialog = new HomeworkKindPresenter(this);
                }
                evaluateDialog.requestKindsSilently(false, infoEntity.class_id);
                break;
            default:
                break;
        }
        // Runs after every branch, including ids that the switch ignores, so each click goes
        // through the tracking helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped group is sent together with the whole response to the award screen for that
        // group.
        ReportStatisticsListEntity listEntity = (ReportStatisticsListEntity) adapter.getItem(position);
        ReportStatisticsAwardActivity.launchForGroup(this, infoEntity, listEntity);
    }

    private void showInfo(ReportStatisticsInfoEntity infoEntity) {
        this.infoEntity = infoEntity;
        bindHeaderViews();
        // The helper turns the response into the list groups; they are appended, so a second
        // successful response adds groups again.
        List<ReportStatisticsListEntity> listEntities = model.buildCertificateLists(infoEntity);
        adapter.addData(listEntities);
    }

    private void showEvaluate() {
        String evalTxt;
        int score = infoEntity.performance_score;
        // Score bands: 90 and above gives a plain praise message, 80–89, 60–79 and below 60 each
        // add a suggestion; for example, 75 gives the middle band plus a suggestion.
        if (score >= 90) {
            evalTxt = "班级表现优秀，请继续保持";
        } else if (score >= 80) {
            evalTxt = "班级表现良好，" + buildSuggestion();
        } else if (score >= 60) {
            evalTxt = "班级表现一般，" + buildSuggestion();
        } else {
            evalTxt = "班级表现不达标，" + buildSuggestion();
        }
        evaluateView.setText(evalTxt);
    }

    // Suggestion is chosen by the lowest of the four rates
    private String buildSuggestion() {
        String txt = "";
        List<Integer> dataList = new ArrayList<>();
        dataList.add(infoEntity.finish_rate);
        dataList.add(infoEntity.on_time_rate);
        dataList.add(infoEntity.pass_rate);
        dataList.add(infoEntity.excellent_rate);
        Collections.sort(dataList);
        if (dataList.get(0) == infoEntity.finish_rate) {
            txt += "建议联系您的专属客户经理获取教学秘籍";
        } else if (dataList.get(0) == infoEntity.on_time_rate) {
            txt += "建议及时催促学生完成作业";
        } else if (dataList.get(0) == infoEntity.pass_rate) {
            txt += "建议多布置基础题，立即布置";
            // Only the pass-rate suggestion makes the evaluation text tappable; its tap requests
            // question kinds for the class.
            evaluateView.setOnClickListener(this);
        } else if (dataList.get(0) == infoEntity.excellent_rate) {
            txt += "建议写评语发奖励，多多鼓励学生";
        }
        return txt;
    }

    private void bindHeaderViews() {

        TextView rightView = getRightTextView();
        // The share icon and its click listener are attached only here, after the response exists,
        // so the share branch in onClick always has the response data it needs.
        setRightIcon(R.mipmap.share_black);
        ViewGroup.LayoutParams params = rightView.getLayoutParams();
        // If the view has no layout params yet, null is passed back as it was; otherwise both
        // dimensions become wrap_content.
        if (params != null) {

            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rightView.setLayoutParams(params);

        int dp12 = DensityUtils.dip2px(this, 12.0F);
        rightView.setPadding(dp12, 0, dp12, 0);
        rightView.setOnClickListener(this);

        synthesizeScoreView.setText(infoEntity.performance_score + "");
        lastScoreView.setText("上次评估:" + infoEntity.nearly_performance_score);
        // A previous score of -1 or lower means there is no earlier assessment, so the arrow and
        // the previous-score line are hidden.
        if (infoEntity.nearly_performance_score > -1) {
            scoreArrowView.setImageResource(getArrowRes(infoEntity.performance_score, infoEntity.nearly_performance_score));
        } else {
            scoreArrowView.setVisibility(View.INVISIBLE);
            lastScoreView.setVisibility(View.INVISIBLE);
        }
        // Each rate is an integer followed by "%", so buildStyledPercent always sees at least two
        // characters.
        finishRateView.setText(buildStyledPercent(infoEntity.finish_rate + "%"));
        onTimeRateView.setText(buildStyledPercent(infoEntity.on_time_rate + "%"));
        passNumView.setText(buildStyledPercent(infoEntity.pass_rate + "%"));
        excellentNumView.setText(buildStyledPercent(infoEntity.excellent_rate + "%"));

        long currentTime = System.currentTimeMillis() / 1000;
        // Seconds since the account's add time are divided by 30-day months; for example, 90 days
        // gives 7,776,000 / 2,592,000 = 3. The line is hidden if that is zero or the add time is
        // unset.
        int months = (int) ((currentTime - App.getUserInfo().add_time) / (3600 * 24 * 30));
        if (months > 0 && App.getUserInfo().add_time > 0) {
            timeView.setText("您已经与乐知同行" + months + "个月啦");
        } else {
            timeView.setVisibility(View.GONE);
        }

        String[] typeTxts = new String[]{
                "一 每周一上午7:00更新上周数据 一",
                "一 每月1号上午7:00更新上月数据 一",
                "一 学期末次日上午7:00更新上学期数据 一",
                "一 教育，其实是一种唤醒 一"
        };
        // Types 1, 2 and 3 pick the weekly, monthly and term update notes; any other type keeps
        // the fourth, generic line.
        String text = typeTxts[3];
        switch (infoEntity.type) {
            case 1:
                text = typeTxts[0];
                break;
            case 2:
                text = typeTxts[1];
                break;
            case 3:
                text = typeTxts[2];
                break;
        }
        footerHintView.setText(text);
        // Runs last so the evaluation reads the response fields that were just stored.
        showEvaluate();
    }

    @NonNull
    private SpannableStringBuilder buildStyledPercent(String rateTxt) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(rateTxt);
        AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(17, true);
        AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(10, true);
        // For "85%" the 17sp span covers [0,2), the digits, and the 10sp span covers [2,3), the
        // percent sign.
        builder.setSpan(bigSizeSpan, 0, rateTxt.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(smallSizeSpan, rateTxt.length() - 1, rateTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Compares the current score with the previous one: lower shows the down arrow, equal shows
     * the flat line, higher keeps the default up arrow; for example, 80 against 85 gives down.
     */
    private int getArrowRes(int selfScore, int perfScore) {
        int arrowRes = R.mipmap.ic_report_sta_top_arraw;
        if (selfScore < perfScore) {
            arrowRes = R.mipmap.ic_report_sta_bottom_arraw;
        } else if (selfScore == perfScore) {
            arrowRes = R.mipmap.ic_report_sta_line_arraw;
        }
        return arrowRes;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife must bind mRecyclerView and mLoadingView before initView uses
        // them, and initView must set up the entity and adapter before initData sends the request.
        setContentView(R.layout.activity_report_statistics_detial);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events are only received while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 1 marks the first list group of the same type as awarded
        // and refreshes the list; later groups of that type are left unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                ReportStatisticsListEntity newEntity = (ReportStatisticsListEntity) data.getSerializableExtra("KEY_AWARD_ENTITY");
                List<ReportStatisticsListEntity> entities = adapter.getData();
                for (ReportStatisticsListEntity entity : entities) {
                    if (entity.type == newEntity.type) {
                        entity.isAward = 1;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void reportStatisticsEvent(StudentStatisticsListEvent event) {

        List<StudentStatisticsEntity> params = event.getStatistics();

        // For each incoming student with certificate status 1, the first matching student id in
        // the stored list is set to 1; statuses are never cleared here.
        for (StudentStatisticsEntity param : params) {
            for (StudentStatisticsEntity entity : infoEntity.student_statistics_resp_en_list) {
                if (param.student_id == entity.student_id && param.honor_certificate_status == 1) {
                    entity.honor_certificate_status = 1;
                    break;
                }
            }
        }
    }
}
