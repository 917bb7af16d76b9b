/*
 * Lists one task's questions for a single job status, loaded page by page from request 717 into a
 * RecyclerView with pull-to-refresh and load-more. onCreate runs getIntentData before initView,
 * initListener and initData, because the adapter needs taskType and the first request needs
 * taskRecord and jobStatus. pageIndex is shared by the refresh, load-more and failure paths. A
 * page that holds questions waiting to be recorded goes to a background thread. That thread checks
 * the local video table, filters the rows and posts them to handler, which updates the adapter on
 * the main thread. Tapping a row opens a detail or operation screen and closes this one.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.microlesson.MicroLessonListAdapter;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventQ;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class MicroLessonOtherActivity extends BaseToolBarActivity {

    /**
     * Rows requested per page. A server page shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Job status codes also carried by the server rows. getStatusText also labels codes 4 to 8,
     * and rows with 5 or 6 open the detail screen on click.
     */
    public static final int STATUS_WAIT_RECORD = 1;
    public static final int STATUS_WAIT_UPLOAD = 2;
    public static final int STATUS_WAIT_AUDIT = 3;
    private MicroLessonListAdapter adapter;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swip_refreshlayout)
    SwipeRefreshLayout swipRefreshlayout;
    @BindView(R.id.tv_bookother_des)
    TextView tvBookotherDes;

    @Override
    public void initView() {
        // taskType is already set here, because onCreate calls getIntentData first.
        adapter = new MicroLessonListAdapter(R.layout.item_microlesson_list, taskType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // Reads taskRecord from the intent extra set by start.
        tvBookotherDes.setText("（" + taskRecord.getName() + "）");
        // The title is built from the status label. For example, jobStatus 2 gives "其他待上传题目", and
        // an unknown status leaves the label empty.
        setTitleText("其他" + getStatusText() + "题目");

        // Any exception from tracking is swallowed, so the first loadData call below still runs.
        try{
            HashMap<String,String> map=new HashMap<>();
            map.put("OtherTopic_type","其他"+getStatusText());
            EventTracker.trackEvent("QuJiaoWKOtherTopicPage",map);
        }catch (Exception e){

        }

        loadData(true);
    }

    private void initListener() {
        swipRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, and its result replaces the adapter's rows.
                pageIndex = 0;
                loadData(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The index is advanced before the request. onFailure and an unsuccessful result
                // step it back, so a retry asks for the same page.
                pageIndex++;
                loadData(false);
            }
        }, recycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskRecordEntity item = MicroLessonOtherActivity.this.adapter.getItem(position);
                // The marker event is posted on every click, before the target screen is chosen.
                EventBus.getDefault().post(new MarkerEventQ());
                // 审核不通过或质检不通过
                if (item.getJob_status() == 5 || item.getJob_status() == 6) {
                    // Both branches pass a flag equal to isReview. They differ in nothing else.
                    if (!isReview)
                        MicroLessonUserDetialActivity.start(MicroLessonOtherActivity.this, MicroLessonOtherActivity.this.adapter.getItem(position), false,taskType);
                    else
                        MicroLessonUserDetialActivity.start(MicroLessonOtherActivity.this, MicroLessonOtherActivity.this.adapter.getItem(position), true,taskType);
                } else {
                    // Every other status opens the operation screen with the inverse of isReview.
                    MicroLessonOperatActivity.start(MicroLessonOtherActivity.this, MicroLessonOtherActivity.this.adapter.getItem(position), !isReview,taskType);
                }
                // This screen finishes after any row click, so it is not kept behind the screen
                // just opened.
                finish();
            }
        });

    }

    /**
     * Maps jobStatus 1 to 8 to its label. Any other value, including the -1 default from
     * getIntentData, yields an empty string.
     */
    private String getStatusText() {
        String statusText = "";
        switch (jobStatus) {
            case STATUS_WAIT_RECORD:
                statusText = "待录制";
                break;
            case STATUS_WAIT_UPLOAD:
                statusText = "待上传";
                break;
            case STATUS_WAIT_AUDIT:
                statusText = "待审核";
                break;
            case 4:
                statusText = "待质检";
                break;
            case 5:
                statusText = "审核不通过";
                break;
            case 6:
                statusText = "质检不通过";
                break;
            case 7:
                statusText = "已上架";
                break;
            case 8:
                statusText = "已下架";
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * 按状态分页请求题目列表
     */
    private void loadData(boolean refresh) {
        // Makes no request while the refresh layout field is null, since both callbacks use it.
        if (swipRefreshlayout == null)
            return;

        // The request carries the book id, this screen's job status, the zero-based page index,
        // the page size, the question guid, the task type and the task id.
        sendRequest(RequestFactory.create(717, taskRecord.getBook_id(), jobStatus, pageIndex, PAGE_SIZE, taskRecord.getQuestion_guid(),taskType,taskRecord.getTask_id()), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request2, AbsResult absResult) {
                // The spinner and load-more state are reset before the result is checked. A result
                // with getR() false therefore still stops them, steps a load-more page back and
                // shows the empty view.
                swipRefreshlayout.setRefreshing(false);
                adapter.loadMoreComplete();
                if (!absResult.getR() && !refresh) {
                    pageIndex--;
                }
                if (absResult.getR()) {
    
                    ArrayList<TaskRecordEntity> tempLists = (ArrayList<TaskRecordEntity>) absResult.getT();
                    // A successful result with no list is handled as an empty page, which ends
                    // load-more below.
                    if (tempLists == null) {
                        tempLists = new ArrayList<TaskRecordEntity>();
                    }

                    /**
                     * 待录制的题目若本地数据库中已有视频，则改为待上传，
                     * 再按当前状态在子线程中筛选后交给 handler 显示
                     */
                    boolean isExistPendingVideos=false;
                    // Only a page with at least one waiting-to-record row takes the background
                    // path. Any other page is shown directly.
                    for (TaskRecordEntity tempList : tempLists) {
                        if(tempList.getJob_status()==STATUS_WAIT_RECORD){
                            isExistPendingVideos=true;
                            break;
                        }
                    }
                    // The DAO lookups run off the main thread, and the adapter is then touched
                    // only through handler.
                    if(isExistPendingVideos) {
                        ArrayList<TaskRecordEntity> finalTempLists = tempLists;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < finalTempLists.size(); i++) {
                                    TaskRecordEntity taskRecordEntity = finalTempLists.get(i);

                                    if(taskRecordEntity.getJob_status()==STATUS_WAIT_RECORD) {
                                        // A question with any locally saved video is promoted to
                                        // waiting for upload. It then leaves the waiting-to-record
                                        // list and joins the waiting-to-upload one.
                                        List<TaskVideoEntity> taskVideoEntities = TaskVideoDao.getInstance().findByQuesGuid(taskRecordEntity.getQuestion_guid());
                                        if (taskVideoEntities != null && taskVideoEntities.size() != 0) {
                                            taskRecordEntity.setJob_status(STATUS_WAIT_UPLOAD);
                                        }
                                    }

                                }
                                // Only screens for status 1 or 2 filter by the possibly promoted
                                // status. Every other status keeps the whole page.
                                ArrayList<TaskRecordEntity> results = new ArrayList<>();
                                // 待上传
                                if (MicroLessonOtherActivity.this.jobStatus == STATUS_WAIT_UPLOAD) {
                                    for (int i = 0; i < finalTempLists.size(); i++) {
                                        TaskRecordEntity taskRecordEntity = finalTempLists.get(i);
                                        if (taskRecordEntity.getJob_status() == STATUS_WAIT_UPLOAD) {
                                            results.add(taskRecordEntity);
                                        }
                                    }
                                } else if (MicroLessonOtherActivity.this.jobStatus == STATUS_WAIT_RECORD) {
                                    //待录制
                                    for (int i = 0; i < finalTempLists.size(); i++) {
                                        TaskRecordEntity taskRecordEntity = finalTempLists.get(i);
                                        if (taskRecordEntity.getJob_status() == STATUS_WAIT_RECORD) {
                                            results.add(taskRecordEntity);
                                        }
                                    }
                                } else {
                                    results.addAll(finalTempLists);
                                }
                                // Counted before the clear below, so handler can tell a full
                                // server page from a filtered-down one. For example, 20 rows
                                // returned and 5 kept still leave load-more open.
                                int serverCount = finalTempLists.size();
                                finalTempLists.clear();

                                Message message = handler.obtainMessage();
                                message.obj = results;
                                // arg1 0 tells handler to replace the adapter rows, and 1 tells it
                                // to append them.
                                message.arg1 = refresh ? 0 : 1;
                                // arg2 is the row count of the server page before filtering.
                                message.arg2 = serverCount;
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }).start();
                        // Returns before showEmptyView, which handler calls once the rows are set.
                        return;
                    }
    
                    // Refresh replaces the list, and load-more appends to it.
                    if (!refresh) {
                        adapter.addData(tempLists);
                    } else {
                        adapter.setNewData(tempLists);
                    }
                    // With PAGE_SIZE 20, a page of 12 rows ends load-more, while 20 rows leaves it
                    // open for the next page.
                    if (tempLists.size() < PAGE_SIZE) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
    
                }
                // Runs for successful and unsuccessful results alike.
                showEmptyView();
            }

            @Override
            public void onFailure(Request2 request2, String s) {
                // Only load-more advanced pageIndex, so only load-more steps it back.
                if (!refresh) {
                    pageIndex--;
                }
                swipRefreshlayout.setRefreshing(false);
                adapter.loadMoreComplete();
                showEmptyView();
            }
        });
    }

    private TaskRecordEntity taskRecord;
    private int jobStatus;
    private boolean isReview = false;
    private static final String EXTRA_STATUS = "KEY_STATUS";
    private static final String EXTRA_DATA = "KEY_DATA";
    private static final String EXTRA_IS_REVIEW = "KEY_ISREVIEW";
    private static final String EXTRA_TASK_TYPE= "KEY_TASKTYPE";

    private int taskType;
    /**
     * Puts the status to list, the task record, the review flag and the task type into the extras
     * that getIntentData reads back.
     */
    public static void start(Context context, int job_status, TaskRecordEntity taskRecordEntity, boolean isReview,int task_type) {
        Intent intent = new Intent(context, MicroLessonOtherActivity.class);
        intent.putExtra(EXTRA_STATUS, job_status);
        intent.putExtra(EXTRA_DATA, taskRecordEntity);
        intent.putExtra(EXTRA_IS_REVIEW, isReview);
        intent.putExtra(EXTRA_TASK_TYPE, task_type);
        context.startActivity(intent);
    }

    private void getIntentData() {

        Intent intent = getIntent();
        // Missing extras fall back to status -1, review false and task type 1. taskRecord has no
        // fallback.
        taskRecord = intent.getParcelableExtra(EXTRA_DATA);
        jobStatus = intent.getIntExtra(EXTRA_STATUS, -1);
        isReview = intent.getBooleanExtra(EXTRA_IS_REVIEW, false);
        taskType = intent.getIntExtra(EXTRA_TASK_TYPE, 1);
    }


    /**
     * Zero-based page index. Refresh resets it to 0, load-more increments it, and a failed
     * load-more decrements it.
     */
    private int pageIndex = 0;



    /**
     * Built with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so messages are handled on that thread's looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);


            // what 1 is the only message sent, from the background filter in loadData.
            if (msg.what == 1) {
                ArrayList<TaskRecordEntity> result = (ArrayList<TaskRecordEntity>) msg.obj;

                if (msg.arg1 == 1) {
                    adapter.addData(result);
                } else {
                    adapter.setNewData(result);
                }

                // arg2 is the unfiltered server count, so filtering alone never ends load-more.
                if (msg.arg2 < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                showEmptyView();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlesson_bookother);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initListener();
        initData();

    }
    
    /**
     * The empty view is inflated only once. Later calls return because the adapter already holds
     * one.
     */
    private void showEmptyView() {
        if (adapter == null) {
            return;
        }
        if (adapter.getEmptyView() != null) {
            return;
        }
        // Inflated without a parent view, then handed to the adapter.
        View emptyView= LayoutInflater.from(this).inflate(R.layout.live_empty_layout,null);
        emptyView.setBackgroundColor(Color.WHITE);
        ImageView iv_empty=emptyView.findViewById(R.id.iv_empty);
        TextView tv_emptylayout=emptyView.findViewById(R.id.tv_emptylayout);
        iv_empty.setImageResource(R.mipmap.icon_microlesson_empty);
        tv_emptylayout.setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }


}
