/*
 * Shows a paged list of micro-lesson tasks for one task kind (recording, review or quality check),
 * with a row of status labels that filter it. After the view is built, the labels are requested
 * first, and the first task page is requested once that call returns, whether or not it succeeds.
 * Task responses pass through requestTaskList. If any task has status 1, processPendingVideos
 * checks local videos on a worker thread and posts the filtered list to handler, which finishes
 * the update on the handler's thread. requestSeq is shared by all these paths so that a response
 * to a superseded request is dropped, and pageNo, isLoading and the two counters are shared
 * between the request callbacks and the handler.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOperatActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonUserDetialActivity;
import com.pelbelor.enteacher.aphone.adapter.microlesson.MicroLessonListAdapter;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.eventbus.TypeStateEvent;
import com.pelbelor.enteacher.aphone.qiaokao.entity.MicrlessonListEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskStatusEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;

public class MicroLessonListFragment extends BaseFragment {
    /**
     * Page size for normal requests; a server page shorter than this marks the end of the list in
     * updateList.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.recycler_microlesson_label)
    RecyclerView recyclerMicrolessonLabel;

    @BindView(R.id.tv_microlesson_count)
    TextView tv_headview;
    @BindView(R.id.swip_refreshlayout)
    SwipeRefreshLayout swipRefreshlayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    Unbinder unbinder;

    private static final String ARG_TYPE = "TYPE";
    public static final int TYPE_RECORD = 1; //微课录制
    public static final int TYPE_REVIEW = 2; //微课审核
    public static final int TYPE_QUALITY = 3; //微课质检

    private static final String TAG = MicroLessonListFragment.class.getSimpleName();

    /**
     * Task kind read from the arguments in initRecyclerViews; it picks the list adapter, the empty
     * texts, the saved preference key and the tracking name.
     */
    private int type;

    private MicroLessonListAdapter adapter;

    private boolean isInitialized;

    /**
     * Status chosen in the label row. 0 is the "全部" label that loadLabels prepends, and 2 switches
     * loadData to one large request with load-more turned off.
     */
    private int jobStatusFilter = 0;
    private String searchKeyword = "";

    private TaskStatusAdapter labelAdapter;
    /**
     * Zero-based page index. Load-more increments it before requesting, a failed load-more
     * decrements it again, and every refresh path resets it to 0.
     */
    private int pageNo = 0;

    /**
     * totalCount is set only by a refresh under filter 0 and gates the header text; filteredCount
     * is the count shown for the selected status.
     */
    private int totalCount = 0;
    private int filteredCount = 0;

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; processPendingVideos posts its results here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A message is applied only while the header view is still bound and only if its seq
            // matches the latest request, so results of a request replaced by a refresh, filter
            // change or search are ignored.
            if (msg.what == 1 && tv_headview != null && msg.getData().getInt("seq") == requestSeq) {
                ArrayList<TaskRecordEntity> tempLists = (ArrayList<TaskRecordEntity>) msg.obj;
                // arg2 is the filter in effect when the worker started. For filter 1 every item in
                // the list counts, and for filter 2 only items with status 2 count, e.g. three
                // status-2 items add 3 to filteredCount.
                if (msg.arg2 == 1) {
                    filteredCount += tempLists.size();
                } else if (msg.arg2 == 2) {
                    int filterCount = 0;
                    for (TaskRecordEntity entity : tempLists) {
                        filterCount+=entity.getJob_status()==2 ? 1 : 0;
                    }
                    filteredCount += filterCount;
                }

                updateHeaderCount(msg.arg2);
                // arg1 is 1 for a load-more, so any other value replaces the list instead of
                // appending to it.
                updateList(msg.arg1 != 1, tempLists);
                updateEmptyView();
            }
        }
    };
    /**
     * isLoading blocks overlapping load-more requests; isSearching lets clearSearch skip a reload
     * when no search was made; requestSeq numbers task requests; lastPageSize is the size of the
     * last server page before local filtering.
     */
    private boolean isLoading = false;
    private boolean isSearching = false;
    private int requestSeq = 0;
    private int lastPageSize = 0;

    public static MicroLessonListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        MicroLessonListFragment fragment = new MicroLessonListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends a load-more page or replaces the list on refresh, then decides whether load-more
     * stays enabled and releases isLoading.
     */
    private void updateList(boolean isRefresh, ArrayList<TaskRecordEntity> data) {
        if (!isRefresh) {
            adapter.addData(data);
        } else {
            adapter.setNewData(data);
            if (data.size() != 0) {
                if (type == TYPE_RECORD) {
                    // On a non-empty refresh the id of the first task is saved under a key chosen
                    // by type; any other type value saves nothing.
                    PrefsUtils.putString(getActivity(), "KEY_WKTASK_RECORD_NEWID", String.valueOf(data.get(0).getTask_id()));
                } else if (type == TYPE_REVIEW) {
                    PrefsUtils.putString(getActivity(), "KEY_WKTASK_REVIEW_NEWID", String.valueOf(data.get(0).getTask_id()));
                } else if (type == TYPE_QUALITY) {
                    PrefsUtils.putString(getActivity(), "KEY_WKTASK_ZHIJIAN_NEWID", String.valueOf(data.get(0).getTask_id()));
                }
            }

        }

        // Uses the server page size, not the filtered size. With filter 1, a full page of 20 that
        // filters down to 12 still leaves load-more enabled, while a page of 7 ends it. Filter 2
        // always ends it because loadData fetched everything at once.
        if (lastPageSize < PAGE_SIZE || jobStatusFilter == 2) {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        } else {
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
        }

        isLoading = false;

    }

    /**
     * The first call builds the empty view with a text for the task kind. Later calls retitle it
     * only for the recording kind, based on the filter. Each call also shows or hides the header.
     */
    private void updateEmptyView() {
        if (adapter != null && adapter.getEmptyView() == null) {
            View linearLayout = LayoutInflater.from(getActivity()).inflate(R.layout.live_empty_layout, null);
            linearLayout.setBackgroundColor(Color.WHITE);
            ImageView iv_empty = (ImageView) linearLayout.findViewById(R.id.iv_empty);
            TextView tv_empty = (TextView) linearLayout.findViewById(R.id.tv_emptylayout);
            iv_empty.setImageResource(R.mipmap.icon_microlesson_empty);
            if (type == TYPE_RECORD) {
                tv_empty.setText("暂无录制任务");
            } else if (type == TYPE_REVIEW) {
                tv_empty.setText("暂无审核任务");
            } else {
                tv_empty.setText("暂无质检任务");
            }

            adapter.setEmptyView(linearLayout);
        } else {
            if (type == TYPE_RECORD) {
                TextView tv_empty = (TextView) adapter.getEmptyView().findViewById(R.id.tv_emptylayout);
                //状态分类处理
                if (jobStatusFilter == 2 || jobStatusFilter == 1) {
                    if(jobStatusFilter == 2){
                        tv_empty.setText("暂无上传任务");
                    }else{
                        tv_empty.setText("暂无录制任务");
                    }
                } else {
                    tv_empty.setText("暂无数据");
                }
            }
        }

        // The count header is hidden while the adapter holds no items and shown otherwise.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            tv_headview.setVisibility(View.GONE);
        } else {
            tv_headview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes nothing until an unfiltered refresh has set a nonzero totalCount. With totalCount 40,
     * status 2 and filteredCount 5, the header reads "全部：40题    待上传：5题". A status without a name,
     * such as 0, shows only the total.
     */
    private void updateHeaderCount(int old_code) {
        if (totalCount != 0) {
            String status = getStatusText(old_code);
            if(!TextUtils.isEmpty(status)){
                tv_headview.setText("全部：" + totalCount + "题" + "    " + status + "：" + filteredCount + "题");
            }else {
                tv_headview.setText("全部：" + totalCount + "题" + "    ");
            }
        }
    }

    /**
     * Filter 2 ignores pageNo and asks for page 0 with size 2000, so the whole upload list arrives
     * in one response; other filters use the current page and PAGE_SIZE.
     */
    private void loadData(boolean isRefresh) {
        if(jobStatusFilter == 2)
            requestTaskList(isRefresh,2000, 0);  //上传筛选全部请求
        else
            requestTaskList(isRefresh, PAGE_SIZE, pageNo);
    }

    private void requestTaskList(boolean isRefresh, int pager_size, int pager_no) {
        // After unbind, swipRefreshlayout is null, so no request starts once the views are gone.
        // isLoading stops a load-more from overlapping another request; a refresh replaces any
        // request in flight. It is cleared on failure, in updateList, or when the result flag is
        // false.
        if (swipRefreshlayout != null && (isRefresh || !isLoading)) {
            // The sequence number is captured per request; each callback compares it with
            // requestSeq and drops itself if a newer request has started.
            isLoading = true;
            final int seq = ++requestSeq;
            sendRequest(RequestFactory.create(711, jobStatusFilter, pager_no, pager_size, searchKeyword, type), new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String msg) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // Undoes the pageNo++ made by the load-more listener so that the same page is
                    // asked for next time.
                    if (!isRefresh) {
                        pageNo--;
                    }
                    swipRefreshlayout.setRefreshing(false);
                    adapter.loadMoreComplete();
                    updateEmptyView();
                    isLoading = false;
                }

                @Override
                public void onSuccess(Request2 request, AbsResult absResult) {
                    if (seq != requestSeq) {
                        return;
                    }
                    swipRefreshlayout.setRefreshing(false);
                    if (absResult.getR()) {
                        MicrlessonListEntity entity = (MicrlessonListEntity) absResult.getT();
                        ArrayList<TaskRecordEntity> tempLists = entity.getTask_list();
                        if (tempLists == null) {
                            tempLists = new ArrayList<>();
                        }
                        // Recorded before local filtering, since updateList uses it to tell
                        // whether the server has more pages.
                        lastPageSize = tempLists.size();
                        // Returns true when a worker thread has taken over the list; in that case
                        // the handler, not this callback, updates the list and empty view.
                        boolean taskRecordEntityFlag = processPendingVideos(tempLists,isRefresh);
                        // A refresh restarts the counts. Filter 0 takes the server total as
                        // totalCount and other filters take it as filteredCount. Filters 1 and 2
                        // then start from 0 because the handler adds the locally filtered items.
                        if (isRefresh) {
                            filteredCount = 0;
                            if (jobStatusFilter == 0) {
                                totalCount = entity.getTotal_count();
                            } else {
                                filteredCount = entity.getTotal_count();
                            }
                            if(jobStatusFilter==2 || jobStatusFilter ==1){
                                filteredCount = 0;
                            }
                            updateHeaderCount(jobStatusFilter);
                        }
                        // The return also skips updateEmptyView here, since the handler calls it
                        // after updating the list.
                        if(taskRecordEntityFlag){
                            return;
                        }
                        updateList(isRefresh, tempLists);
                    } else {
                        // A false result flag gets the same page rollback and load release as a
                        // failure, but the list is left unchanged.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        adapter.loadMoreComplete();
                        isLoading = false;
                    }
                    updateEmptyView();
                }
            });
        }
    }

    /**
     * 若有待录制任务，则在后台线程查询本地视频并过滤，结果通过 handler 回传
     * @param tempLists 接口返回task
     * @param isRefresh 是否刷新
     * @return 是否已交给后台线程处理
     */
    private boolean processPendingVideos(ArrayList<TaskRecordEntity> tempLists,boolean isRefresh) {
        // Scans for any task with status 1. Only then does it start a worker to look up local
        // videos; lists without such tasks are shown directly by the caller.
        final boolean[] flag = {false};
        // The filter and sequence are copied now so that the posted message reflects this request,
        // even if the user changes them while the worker runs.
        final int filter = jobStatusFilter;
        final int seq = requestSeq;
        for (TaskRecordEntity entity : tempLists) {
            if (entity.getJob_status() == 1) {
                flag[0] = true;
                break;
            }
        }
        if(flag[0]){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskRecordEntity> recordTasks = new ArrayList<>();
                    for (TaskRecordEntity entity : tempLists) {
                        if (entity.getJob_status() == 1) {
                            // A status-1 task that already has at least one local video for its
                            // question guid is moved to status 2, so it is counted and filtered as
                            // pending upload.
                            List<TaskVideoEntity> taskVideoEntityList = TaskVideoDao.getInstance().findByQuesGuid(entity.getQuestion_guid());
                            if(taskVideoEntityList !=null && taskVideoEntityList.size() !=0 )
                                entity.setJob_status(2);
                        }
                    }
                    // Filter 2 keeps status-2 tasks, filter 1 keeps status-1 tasks, and any other
                    // filter keeps all tasks in order.
                    if(filter == 2){
                        for (TaskRecordEntity entity : tempLists) {
                            if (entity.getJob_status() == 2) {
                                recordTasks.add(entity);
                            }
                        }
                    }else if(filter == 1){
                        for (TaskRecordEntity entity : tempLists) {
                            if (entity.getJob_status() == 1) {
                                recordTasks.add(entity);
                            }
                        }
                    }else
                        recordTasks.addAll(tempLists);
                    // Empties the list passed in once its items have been copied to recordTasks.
                    tempLists.clear();
                    Message msg = handler.obtainMessage();
                    msg.obj = recordTasks;
                    // arg1 marks a load-more with 1 and arg2 carries the filter; the handler reads
                    // them to choose between appending and replacing, and to decide how to count.
                    msg.arg1 = !isRefresh ? 1 : 0;
                    msg.arg2 = filter;
                    Bundle data = new Bundle();
                    data.putInt("seq", seq);
                    msg.setData(data);
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();
        }
        return flag[0];
    }

    /**
     * Requests the status labels for this task kind, then starts the first task refresh in every
     * outcome: failure, a false flag or success.
     */
    private void loadLabels() {
        sendRequest(RequestFactory.create(712, 0, PAGE_SIZE, type), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String msg) {
                recyclerMicrolessonLabel.setVisibility(View.GONE);
                loadData(true);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult absResult) {
                if (absResult.getR()) {
                    ArrayList<TaskStatusEntity> data = (ArrayList<TaskStatusEntity>) absResult.getT();
                    if (data != null && data.size() != 0) {
                        recyclerMicrolessonLabel.setVisibility(View.VISIBLE);
                        // A "全部" label with status 0 is put at index 0, matching the default
                        // filter and the label adapter's default selectedPosition of 0.
                        TaskStatusEntity entity = new TaskStatusEntity();
                        entity.setJob_status(0);
                        entity.setName("全部");
                        data.add(0, entity);
                        labelAdapter.setNewData(data);
                    }
                } else {
                    recyclerMicrolessonLabel.setVisibility(View.GONE);
                }
                loadData(true);
            }
        });
    }

    /**
     * Builds the tracking prefix from type; any value other than recording or review is named as
     * quality check.
     */
    private String getTypeName() {
        String name;
        if (type == TYPE_RECORD) {
            name = "微课录制";
        } else if (type == TYPE_REVIEW) {
            name = "微课审核";
        } else {
            name = "微课质检";
        }
        return name;
    }


    private void initViews() {

    }

    /**
     * Must run after binding and before setListeners, which uses adapter and labelAdapter. type
     * defaults to TYPE_RECORD when the argument is missing. It ends by showing the refresh spinner
     * and calling loadLabels, which triggers the first task load.
     */
    private void initRecyclerViews() {

        type = getArguments().getInt(ARG_TYPE, TYPE_RECORD);

        adapter = new MicroLessonListAdapter(R.layout.item_microlesson_list, type);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(adapter);

        labelAdapter = new TaskStatusAdapter(R.layout.item_microlesson_label);
        LinearLayoutManager labelManager = new LinearLayoutManager(getActivity());
        labelManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerMicrolessonLabel.setLayoutManager(labelManager);
        recyclerMicrolessonLabel.setAdapter(labelAdapter);

        swipRefreshlayout.setRefreshing(true);
        loadLabels();
    }

    private void setListeners() {
        swipRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 0 with the current filter and keyword.
                pageNo = 0;
                loadData(true);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("加载更多", "" + pageNo);
                // Skips while a request is running so that pageNo is not advanced twice for one
                // page.
                if (isLoading) {
                    return;
                }
                pageNo++;
                loadData(false);
            }
        }, recycler);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskRecordEntity data = MicroLessonListFragment.this.adapter.getItem(position);
                //审核和质检不通过状态，直接跳转到用户信息界面
                if(data.getJob_status() == 5 || data.getJob_status() == 6 ){
                    if(type == TYPE_RECORD ){
                        MicroLessonUserDetialActivity.start(getActivity(), MicroLessonListFragment.this.adapter.getItem(position),false,type);
                    }else
                        MicroLessonUserDetialActivity.start(getActivity(), MicroLessonListFragment.this.adapter.getItem(position),true,type);
                    return;
                }
                // All other statuses open the operate screen with the task id, the question guid
                // and a flag that is true for every kind except recording.
                MicroLessonOperatActivity.start(getActivity(),
                        MicroLessonListFragment.this.adapter.getItem(position).getTask_id(),
                        MicroLessonListFragment.this.adapter.getItem(position).getQuestion_guid(),
                        type != TYPE_RECORD,
                        type);
            }
        });

        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the highlight, switches the filter and reloads from page 0. The tracking
                // name joins the kind and the label name, e.g. "微课录制-全部".
                labelAdapter.setSelectedPosition(position);
                jobStatusFilter = labelAdapter.getItem(position).getJob_status();
                EventTracker.trackWeiKeTopicListPage(getTypeName() + "-" + labelAdapter.getItem(position).getName());
                swipRefreshlayout.setRefreshing(true);
                pageNo = 0;
                loadData(true);
            }
        });
    }

    /**
     * Reloads from page 0 with the keyword and the current status filter; isSearching records that
     * clearSearch must reload later.
     */
    public void search(String keyword) {
        isSearching = true;
        searchKeyword = keyword;
        Log.e(TAG + type, "search:" + keyword);
        pageNo = 0;
        loadData(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLocalVideoChange can reload while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_microlesson_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initRecyclerViews();
        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which requestTaskList and the handler check before
        // touching views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Type 1 events reload only the recording list; any other event type reloads every kind from
     * page 0.
     */
    @Subscribe
    public void onLocalVideoChange(TypeStateEvent event) {
        if (event.getType() == 1) {
            if (type == TYPE_RECORD) {
                pageNo = 0;
                loadData(true);
            }
        } else {
            pageNo = 0;
            loadData(true);
        }
    }

    /**
     * Reloads only if a search was made, so closing an unused search sends no request.
     */
    public void clearSearch() {
        if (isSearching) {
            Log.e(TAG + type, "search:close");
            isSearching = false;
            searchKeyword = "";
            pageNo = 0;
            loadData(true);
        }
    }

    /**
     * Maps statuses 1 to 8 to their names and anything else to an empty string, which
     * updateHeaderCount treats as no status.
     */
    private String getStatusText(int job_status) {
        String status_name = "";

        switch (job_status) {
            case 1:
                status_name = "待录制";
                break;
            case 2:
                status_name = "待上传";
                break;
            case 3:
                status_name = "待审核";
                break;
            case 4:
                status_name = "待质检";
                break;
            case 5:
                status_name = "审核不通过";
                break;
            case 6:
                status_name = "质检不通过";
                break;
            case 7:
                status_name = "已上架";
                break;
            case 8:
                status_name = "已下架";
                break;
            default:
                break;
        }
        return status_name;
    }


    /**
     * Adapter for the status label row; it highlights the single label at selectedPosition.
     */
    class TaskStatusAdapter extends BaseQuickAdapter<TaskStatusEntity, BaseViewHolder> {

        private int selectedPosition = 0;

        public TaskStatusAdapter(int layoutResId, @Nullable List<TaskStatusEntity> data) {
            super(layoutResId, data);
        }

        public TaskStatusAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskStatusEntity item) {
            TextView tv_microlesson_label = helper.getView(R.id.tv_microlesson_label);
            tv_microlesson_label.setText(item.getName());

            // Compares against the holder's adapter position, so the highlighted label is
            // whichever row index is selected, not a particular status.
            if (selectedPosition != helper.getAdapterPosition()) {
                tv_microlesson_label.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                tv_microlesson_label.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_f4f4f4_25dp));
            } else {
                tv_microlesson_label.setTextColor(mContext.getResources().getColor(R.color.themecolor_text_hightlight));
                tv_microlesson_label.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_stoke_eff8f7_25dp));
            }
        }

        /**
         * Rebinds every row so the old highlight is cleared and the new one is drawn.
         */
        public void setSelectedPosition(int currenPosition) {
            this.selectedPosition = currenPosition;
            notifyDataSetChanged();
        }
    }

}
