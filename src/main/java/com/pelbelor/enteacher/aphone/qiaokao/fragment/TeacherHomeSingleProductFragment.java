/*
 * Shows the teacher's single works in a three-column grid, paged PAGE_SIZE items at a time. It
 * follows the same request, cache and restore flow as the fan message list: loadData sends page
 * pageNo, and onRequestCompleted replaces the list on page 0 or appends to it, advances pageNo,
 * and ends paging on a short page. Unlike that list, onRefresh itself resets hasMore, and
 * setupAdapter also sets the grid layout manager and the item size. Tapping a work opens a player
 * chosen by its source.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeSingleProductAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SingleWorks;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.TeacherHomeRefreshEvent;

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
 * 教师主页的单品作品列表
 */
public class TeacherHomeSingleProductFragment extends TeacherHomeBaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String PAGE_NO_KEY             = "KEY_PAGE_NO";
    /**
     * PrefsUtils key holding the list from onSaveInstanceState until restoreState reads and
     * deletes it; it is also deleted on a fresh start.
     */
    private static final String DATAS_KEY               = "KEY_DATAS_TEACHER_HOME_SINGLE_PRODUCT_FRAGMENT";
    private static final String HAS_MORE_KEY            = "KEY_HAS_MORE";

    /**
     * 30 items may mean more; 29 or null ends paging.
     */
    private static final int    PAGE_SIZE               = 30;
    @BindView(R.id.rv_content)
    RecyclerView          rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Created lazily by setupAdapter and dropped in onDestroyView.
     */
    private TeacherHomeSingleProductAdapter adapter;
    private Unbinder                binder;

    /**
     * Zero-based next page; 0 means the response replaces the list. It advances only on success.
     */
    private int         pageNo;
    private boolean     hasMore = true;
    /** 从缓存中读取到的数据 */
    private List<SingleWorks> cachedDatas;

    public static TeacherHomeSingleProductFragment newInstance () {
        return new TeacherHomeSingleProductFragment();
    }

    private void restoreState (Bundle savedInstanceState) {
        pageNo = savedInstanceState.getInt(PAGE_NO_KEY);
        hasMore = savedInstanceState.getBoolean(HAS_MORE_KEY);
        // The list is read once and deleted below, so a later start cannot reuse it.
        cachedDatas = (List<SingleWorks>)PrefsUtils.get(getContext(), DATAS_KEY);
        PrefsUtils.remove(getContext(), DATAS_KEY);
    }

    /**
     * 初始化适配器并设置数据
     */
    private void setupAdapter (List<SingleWorks> datas) {
        if (adapter == null) {
            // Item width is the screen width minus 22dp and 8px, split three ways; height keeps a
            // 750:1335 ratio. Example: 1080px at density 3 gives (1080 - 66 - 8) / 3 = 335 and 335
            // / 750 * 1335 = 596.
            int pageWidth = getResources().getDisplayMetrics().widthPixels;
            int paddingH = DensityUtils.dipToPx(getContext(), 22.0F);
            int itemWidth = (int)((pageWidth - paddingH - 8) / 3d);
            int itemHeight = (int)(itemWidth / 750d * 1335);
            adapter = new TeacherHomeSingleProductAdapter(R.layout.qk_item_teacher_home_single_product, itemWidth, itemHeight);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemClickListener(this);
            // Set only when the adapter is created; since onDestroyView drops the adapter, each
            // new view gets its own.
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rvContent.setAdapter(adapter);
            // Called after setAdapter so loading more follows scrolling in rvContent.
            adapter.setOnLoadMoreListener(this, rvContent);
        }
        // Replaces the whole list; used for page 0 and for cached lists.
        adapter.setNewData(datas);
    }

    /**
     * 刷新请求事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh (EventMarker refreshMarker) {
        // 只有当自己显示在界面上才刷新
        if (refreshMarker instanceof TeacherHomeRefreshEvent && isVisible()) {
            onRefresh();
        }
    }


    @Override
    public void onRequestFailed (Request2 request, String errMsg) {
        showMessage(errMsg);
        if (adapter != null) {
            // pageNo is unchanged, so retrying load-more asks for the same page.
            adapter.loadMoreFail();
        }
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestCompleted (Request2 request, AbsResult absResult) {
        if (absResult.getR()) {
            List<SingleWorks> datas = (List<SingleWorks>)absResult.getT();
            // hasMore is not reset here; onRefresh and onActivityCreated reset it before page 0 is
            // requested.
            if (pageNo == 0) {
                // 刷新
                setupAdapter(datas);
            } else {
                // 加载更多
                if (datas != null) {
                    adapter.addData(datas);
                }
                adapter.loadMoreComplete();
            }
            // Checked after both branches, so a short first page shows the end footer straight
            // away.
            if (datas == null || datas.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
                hasMore = false;
            }

            pageNo++;
        } else {
            showMessage(absResult.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // Stops the spinner on success and on a server-side failure alike.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Without saved state, any list left in PrefsUtils is discarded.
            restoreState(savedInstanceState);
        } else {
            PrefsUtils.remove(getContext(), DATAS_KEY);
        }
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(1952223);
        // The pull gesture is disabled, so in this class onRefresh is reached only through
        // autoRefresh.
        srlRefresh.setEnabled(false);
        // With no list, page 0 is loaded with the spinner; otherwise the cached list is shown and
        // pageNo keeps its value, so load-more continues after it.
        if (cachedDatas == null || cachedDatas.size() <= 0) {
            pageNo = 0;
            hasMore = true;
            loadData(true);
        } else {
            setupAdapter(cachedDatas);
            // Restores the end footer so a finished list does not ask for more.
            if (!hasMore) {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            }
        }
    }

    @NonNull
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_home, container, false);
        // Kept so onDestroyView can clear the bound views.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        binder.unbind();
        // The adapter is tied to the old RecyclerView. Keep its data so the next view shows it again.
        if (adapter != null) {
            cachedDatas = adapter.getData();
            adapter = null;
        }
    }

    @Override
    public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter hides the field; position indexes the clicked list's data.
        SingleWorks item = (SingleWorks)adapter.getData().get(position);
        // Source 3 plays from video_url, flagged true for wider-than-tall videos; any other source
        // plays by task_video_id with a fixed default title when the title is empty.
        if (item.source == 3) {
            CommonVideoPlayActivity.start(getContext(), item.video_url, item.video_cover_img_url, item.title, item.width > item.height);
        } else {
            VideoPlayActivity.launchRemote(getContext(), item.task_video_id, TextUtils.isEmpty(item.title) ? "单品视频" : item.title, 1);
        }
    }

    @Override
    public void onLoadMoreRequested () {
        // 向列表发送取消事件，结束当前的触摸
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // Cancels the touch in progress before the next page loads.
        rvContent.dispatchTouchEvent(motionEvent);
        loadData(false);
    }

    @Override
    public void onRefresh () {
        pageNo = 0;
        // Reset here as well as in the response path, so a refreshed list can page again.
        hasMore = true;
        loadData(false);
    }

    @Override
    public void onSaveInstanceState (@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 将 adapter 中的数据缓存起来，恢复时再放回 adapter
        if (adapter != null) {
            // The list goes to PrefsUtils rather than the Bundle; restoreState reads it back.
            PrefsUtils.put(getContext(), DATAS_KEY, adapter.getData());
        }
        outState.putInt(PAGE_NO_KEY, pageNo);
        outState.putBoolean(HAS_MORE_KEY, hasMore);
    }

    /**
     * 加载数据
     *
     * @param isLoadingPagePretended 是否显示刷新动画
     */
    private void loadData (boolean isLoadingPagePretended) {
        // The spinner is cleared first, so a call with false also hides one already showing, for
        // example from an earlier loadData(true).
        srlRefresh.setRefreshing(false);
        if (isLoadingPagePretended) {
            srlRefresh.setRefreshing(true);
        }
        // The reply arrives in onRequestCompleted or onRequestFailed, which use pageNo to decide
        // between replacing and appending.
        sendRequest(RequestFactory.create(542, pageNo, PAGE_SIZE, 2), this);
    }
}
