/*
 * Shows one status page of a teacher's live courses as a paged list that opens a course detail
 * screen on tap. onCreate reads the page type from the arguments. onActivityCreated and refresh
 * events reset pageIndex to zero and call requestData. onRequestSuccess either hands page zero to
 * bindData or appends later pages to the adapter. Only the request held in currentRequest may
 * update the list, so replies to older requests, or replies after the view is gone, are ignored.
 * onDestroyView drops the adapter, so the next view builds a fresh one on its first page-zero
 * reply.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveCourseDetailActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.live.LiveCourseAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.LiveCourseRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.TeacherHomeBaseFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class LiveTeacherHomeFragment extends TeacherHomeBaseFragment implements
        RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    // 待审核
    public static final int STATUS_PENDING = 1;
    // 未通过
    public static final int STATUS_REJECTED = 2;
    // 已结束
    public static final int STATUS_FINISHED = 3;


    private static final String PAGE_TYPE_KEY = "KEY_PAGE_TYPE";


    @BindView(R.id.rv_container)
    RecyclerView rvContainer;
    Unbinder unbinder;

    /**
     * Set once from the arguments in onCreate, and stays 0 when no arguments were given.
     */
    private int pageType;
    /**
     * Page the next request asks for. onActivityCreated and autoRefresh reset it to zero, and it
     * goes up by one only after a successful reply, so a failed load-more asks for the same page
     * again.
     */
    private int pageIndex;
    private boolean canLoadMore;

    private LiveCourseAdapter adapter;
    /**
     * Latest request sent. Both callbacks compare against it by identity and drop replies to any
     * other request.
     */
    private Request2 currentRequest;


    private void requestData() {
        Request2 request = RequestFactory.create(561, pageType, pageIndex);
        // If the factory returns null, nothing is sent and currentRequest keeps the earlier
        // request.
        if (request != null) {
            currentRequest = request;
            executeRequest(request, this);
        }
    }


    public static LiveTeacherHomeFragment newInstance(int pageType) {
        LiveTeacherHomeFragment fragment = new LiveTeacherHomeFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindData(List<LiveCourseEntity> datas) {
        // Adapter and list are set up once per view, on its first page-zero success. Later page-zero
        // results only replace the data.
        if (adapter == null){
            // Height of an empty spacer footer, 15 dp converted to pixels, which leaves room below
            // the last item. Its layout params give it a width of 0.
            int height = DensityUtils.dip2px(App.getAppContext(), 15);
            adapter = new LiveCourseAdapter(R.layout.qk_live_item_course, false);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0,height);
            View view = new View(getContext());
            view.setLayoutParams(layoutParams);
            adapter.addFooterView(view);
            // Header and footer stay hidden while the empty view is shown, so the spacer does not
            // appear next to it.
            adapter.setHeaderFooterEmpty(false, false);
            // When the user nears the end of the list, the adapter calls onLoadMoreRequested.
            adapter.setOnLoadMoreListener(this, rvContainer);
            adapter.setOnItemClickListener(this);
            rvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
            rvContainer.setAdapter(adapter);
        }
        // Replaces the whole list, so a refresh drops any pages loaded before it.
        adapter.setNewData(datas);
    }

    /**
     * Any EventMarker arrives here on the main thread. Only a LiveCourseRefreshEvent restarts from
     * page zero, and its new request supersedes any request still in flight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(EventMarker refreshEvent) {
        if (refreshEvent instanceof LiveCourseRefreshEvent) {
            pageIndex = 0;
            requestData();
        }
    }

    @Override
    public void onRequestError(Request2 request, String error) {
        if (request != currentRequest) {
            return;
        }
        // pageIndex is not advanced, so a retry asks for the same page.
        showToast(error);
        if (adapter != null){
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult response) {
        if (request != currentRequest) {
            return;
        }
        if (response.getR()) {
            List<LiveCourseEntity> responseData = (List<LiveCourseEntity>) response.getT();
            // Page zero goes through bindData, which creates the adapter when needed. Later pages
            // append to the adapter, which already exists by then.
            if (pageIndex == 0) {
                bindData(responseData);
            } else {
                if (responseData != null) {
                    adapter.addData(responseData);
                }
                adapter.loadMoreComplete();
            }

            // Fewer than 10 items, or none, marks the last page. Example: a first reply of 10
            // items leaves pageIndex at 1. A second reply of 7 is appended, ends load-more and
            // leaves pageIndex at 2.
            if (responseData == null || responseData.size() < 10){
                adapter.loadMoreEnd();
                canLoadMore = false;
            }
            pageIndex++;
        }else{
            showToast(response.getMsg());
            if (adapter != null){
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of this view. pageIndex is reset to zero, so the result goes through bindData.
        pageIndex = 0;
        requestData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qk_fragment_live_teacher_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Clearing currentRequest makes late replies fail the identity check. Clearing adapter
        // makes the next view rebuild it in bindData.
        super.onDestroyView();
        unbinder.unbind();
        adapter = null;
        currentRequest = null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the adapter passed in, which shadows the field; position indexes that adapter's
        // data list.
        LiveCourseEntity entity = (LiveCourseEntity) adapter.getData().get(position);
        String statusStr = "";
        // The label follows this page's type, not the course itself. An unknown type sends an
        // empty string.
        switch (pageType){
            case STATUS_PENDING:
                // 待审核
                statusStr = "待审核";
                break;
            case STATUS_REJECTED:
                // 未通过
                statusStr = "未通过";
                break;
            case STATUS_FINISHED:
                // 已结束
                statusStr = "已结束";
                break;
            default:
                break;
        }
        LiveCourseDetailActivity.start(getContext(), statusStr, entity.id);
    }

    @Override
    public void onLoadMoreRequested() {
        // 取消列表当前的触摸事件
        long currentTimeMillis = SystemClock.uptimeMillis();
        MotionEvent transformEvent = MotionEvent
                .obtain(currentTimeMillis, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,
                        0.0f, 0.0f, 0);
        rvContainer.dispatchTouchEvent(transformEvent);
        // pageIndex already points past the last loaded page, so this fetches the next one.
        requestData();
    }

}
