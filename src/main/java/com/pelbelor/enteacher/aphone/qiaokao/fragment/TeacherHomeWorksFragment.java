/*
 * Shows a three-column grid of works of one pageType, paged thirty at a time. newInstance or
 * newInstanceWithMode store pageType and pageMode in the arguments. onActivityCreated reads them,
 * then either rebinds a saved list or requests page 0, and onRequestSuccess binds or appends each
 * page and advances pageNo. pageMode picks the request that is sent and is passed on when a work
 * is opened. The saved list lives in PrefsUtils under a key built from pageType and pageMode, and
 * pageNo and hasMore in the Bundle.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.PhotoProblemListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.WorksDetailV2Activity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeWorksAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Works;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PhotoProblemRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.HomeRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.DensityUtils;

/**
 * @Description：首页作业Fragment
 */
public class TeacherHomeWorksFragment extends TeacherHomeBaseFragment
        implements BaseQuickAdapter.OnItemClickListener , SwipeRefreshLayout.OnRefreshListener, RequestCallback2,
        BaseQuickAdapter.RequestLoadMoreListener {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * The page type that also reloads on PhotoProblemRefreshEvent, whatever its visibility.
     */
    public static final int TYPE_6 = 6;
    /**
     * Items per page; a shorter reply marks the last page.
     */
    private static final int PAGE_SIZE = 30;
    private static final String PAGE_TYPE_KEY = "KEY_PAGE_TYPE";
    private static final String PAGE_MODE_KEY = "KEY_PAGE_MODE";
    private static final String PAGE_NO_KEY = "KEY_PAGE_NO";
    /**
     * Prefix of the preference key, with pageType and pageMode appended. For example, type 2 and
     * mode 0 give KEY_DATAS_TEACHER_HOME_WORKS_FRAGMENT2|0, so each type and mode keeps its own
     * saved list.
     */
    private static final String DATAS_KEY = "KEY_DATAS_TEACHER_HOME_WORKS_FRAGMENT";
    private static final String HAS_MORE_KEY = "KEY_HAS_MORE";
    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private TeacherHomeWorksAdapter adapter;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Zero-based number of the next page; onRefresh resets it and each successful reply increments
     * it.
     */
    private int pageNo;
    private int pageType;
    /**
     * Mode 2 switches the request that is sent, and the mode is forwarded to
     * WorksDetailV2Activity.
     */
    private int pageMode;
    private List<Works> works;

    private boolean hasMore = true;

    /**
     * 加载数据
     */
    private void requestData(boolean refresh) {
        if(refresh) {
            srlRefresh.setRefreshing(true);
        }
        Request2 request2;
        // Mode 2 uses one request id and every other mode, including the 0 set by newInstance,
        // uses the other. Both requests carry pageType, pageNo and PAGE_SIZE.
        if (pageMode == 2) {
            request2 = RequestFactory.create(565, pageType, pageNo, PAGE_SIZE);
        } else {
            request2 = RequestFactory.create(534, pageType, pageNo, PAGE_SIZE);
        }
        // Nothing is sent if the factory returns no request.
        if (null != request2) {
            sendRequest(request2, this);
        }
    }

    public static TeacherHomeWorksFragment newInstance(int pageType) {
        TeacherHomeWorksFragment fragment = new TeacherHomeWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE_KEY, pageType);
        bundle.putInt(PAGE_MODE_KEY, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TeacherHomeWorksFragment newInstanceWithMode(int pageType, int pageMode) {
        TeacherHomeWorksFragment fragment = new TeacherHomeWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE_KEY, pageType);
        bundle.putInt(PAGE_MODE_KEY, pageMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void restoreState(Bundle inState){
        pageNo = inState.getInt(PAGE_NO_KEY);
        hasMore = inState.getBoolean(HAS_MORE_KEY);
        // Uses the same type|mode key as onSaveInstanceState, so pageType and pageMode must
        // already be read from the arguments. The entry is removed after reading.
        works = (List<Works>) PrefsUtils.getObject(getContext(), DATAS_KEY + pageType + "|" + pageMode);
        PrefsUtils.remove(getContext(), DATAS_KEY + pageType + "|" + pageMode);
    }

    private void bindData(List<Works> datas) {
        if (null == adapter) {
            int bottom = DensityUtils.dp2px(getContext(), 15.0F);
            adapter = new TeacherHomeWorksAdapter(R.layout.qk_item_teacher_home_works);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            // A blank 15dp spacer below the last row, hidden while the empty view shows.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, bottom);
            View footerView = new View(getContext());
            footerView.setLayoutParams(params);
            adapter.addFooterView(footerView);
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnLoadMoreListener(this, rvContent);
            adapter.setOnItemClickListener(this);
            // Three columns per row. The layout manager is set here, so it changes only when a new
            // adapter is built for a new view.
            LinearLayoutManager manager = new GridLayoutManager(getContext(), 3);
            manager.setOrientation(RecyclerView.VERTICAL);
            rvContent.setLayoutManager(manager);
            rvContent.setAdapter(adapter);
        }
        // Replaces the grid's data; used only for page 0 and for restored data.
        adapter.setNewData(datas);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(EventMarker event) {
        Fragment parentFragment = getParentFragment();
        boolean parentVisible = true;
        if(parentFragment != null){
            parentVisible = parentFragment.isVisible();
        }
        // 类型6的页面不受可见性限制
        if(pageType == TYPE_6 && event instanceof PhotoProblemRefreshEvent){
            onRefresh();
        }else if(event instanceof HomeRefreshEvent && isVisible() && parentVisible){
            onRefresh();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Works data = (Works) adapter.getData().get(position);
        if (data.type == 6){ // 跳转拍照题目列表
            PhotoProblemListActivity.start(getContext(), data.name, data.learning_res_id);
        }else {
            // Every other work opens the detail screen with this fragment's pageMode.
            WorksDetailV2Activity.start(getContext(), data.learning_res_id, pageMode, data.task_id);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //取消当前的触摸事件
        rvContent.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
        // Requests the page pageNo points to after the last success, without the spinner.
        requestData(false);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo = 0;
        hasMore = true;
        // The pull gesture is off, so this runs from autoRefresh. With pageNo at 0, the reply
        // replaces the grid.
        requestData(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher_home, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult data) {
        if(data.getR()){
            List<Works> works = (List<Works>) data.getT();
            // Page 0 binds. Later pages append to the adapter that page 0 created and close the
            // load-more spinner.
            if (pageNo == 0) {
                bindData(works);
            } else {
                if (null != works) {
                    adapter.addData(works);
                }
                adapter.loadMoreComplete();
            }

            // Example: with PAGE_SIZE 30, a reply of 12 works, or a null one, ends load-more. A
            // full 30 keeps it open.
            if (null == works || works.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
                hasMore = false;
            }
            // Advanced even after the last page.
            pageNo++;
        }else{
            showToast(data.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        srlRefresh.setRefreshing(false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the fragment stops here: it sets no listener, binds no data and sends
        // no request.
        if (getArguments() == null) {
            return;
        }
        // 缓存键依赖页面类型和模式，需先读取参数
        pageType = getArguments().getInt(PAGE_TYPE_KEY);
        pageMode = getArguments().getInt(PAGE_MODE_KEY);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // On a fresh start, any list saved earlier under this type and mode is dropped.
            PrefsUtils.remove(getContext(), DATAS_KEY + pageType + "|" + pageMode);
        }

        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(0x1DC9DF);
        // The swipe gesture is off; the widget is used only for its spinner.
        srlRefresh.setEnabled(false);

        // A restored non-empty list is shown without a request, with load-more closed if it had
        // already ended. Otherwise loading starts from page 0.
        if(works != null && works.size() > 0) {
            bindData(works);
            if(!hasMore && adapter != null) {
                adapter.loadMoreEnd();
            }
        }else {
            pageNo = 0;
            hasMore = true;
            requestData(true);
        }
    }

    @Override
    public void onRequestFail(Request2 request2, String errMsg) {
        showToast(errMsg);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view gets a new adapter and a new grid layout manager.
        adapter = null;
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // Saved under the type|mode key, so fragments with different pageType or pageMode do
            // not overwrite each other.
            PrefsUtils.putObject(getContext(), DATAS_KEY + pageType + "|" + pageMode, adapter.getData());
        }
        outState.putInt(PAGE_NO_KEY, pageNo);
        outState.putBoolean(HAS_MORE_KEY, hasMore);
    }
}
