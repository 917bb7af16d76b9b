/*
 * Shows the teacher's fan messages as a paged list. loadData requests page pageNo of PAGE_SIZE
 * items with this fragment as the callback. onRequestCompleted then either replaces the list
 * through setupAdapter (page 0) or appends to it, advances pageNo, and ends paging when a short
 * page arrives. autoRefresh, onRefresh and onLoadMoreRequested all drive the same pageNo counter.
 * The list outlives a recreated view in two ways: cachedDatas keeps it when only the view is
 * destroyed, and PrefsUtils plus the Bundle keep it when the fragment state is saved.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeFansMessageAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.FansMessage;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.TeacherHomeRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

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
 * 教师主页的粉丝消息列表
 */
public class TeacherHomeFansMessageFragment extends TeacherHomeBaseFragment implements BaseQuickAdapter.OnItemClickListener, RequestCallback2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bundle key for the next page index, read back by restoreState.
     */
    private static final String PAGE_NO_KEY             = "KEY_PAGE_NO";
    /**
     * PrefsUtils key holding the list from onSaveInstanceState until restoreState reads it. It is
     * deleted after reading and on a fresh start, so a list left by an earlier instance is never
     * shown.
     */
    private static final String DATAS_KEY               = "KEY_DATAS_TEACHER_HOME_FANS_MESSAGE_FRAGMENT";
    private static final String HAS_MORE_KEY            = "KEY_HAS_MORE";

    /**
     * A response shorter than this ends paging: 10 items may mean more, while 4 items or null
     * calls loadMoreEnd and sets hasMore to false.
     */
    private static final int    PAGE_SIZE               = 10;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Created lazily by setupAdapter and dropped in onDestroyView, so null means the current view
     * has no list yet.
     */
    private TeacherHomeFansMessageAdapter adapter;
    private Unbinder binder;

    /**
     * Zero-based index of the next page to request. At 0 the response replaces the list; above 0
     * it is appended. It only advances on a successful response, so a failed load retries the same
     * page.
     */
    private int pageNo;
    /**
     * Saved with the page index so that a restored list keeps its end-of-list state instead of
     * asking for more.
     */
    private boolean hasMore = true;
    /** 从缓存中读取到的数据 */
    private List<FansMessage> cachedDatas;

    public static TeacherHomeFansMessageFragment newInstance () {
        return new TeacherHomeFansMessageFragment();
    }

    /**
     * Reads the counter and flag from the Bundle and the list from PrefsUtils, then deletes the
     * stored list so it is used only once.
     */
    private void restoreState (Bundle savedInstanceState) {
        pageNo = savedInstanceState.getInt(PAGE_NO_KEY);
        hasMore = savedInstanceState.getBoolean(HAS_MORE_KEY);
        cachedDatas = (List<FansMessage>)PrefsUtils.get(getContext(), DATAS_KEY);
        PrefsUtils.remove(getContext(), DATAS_KEY);
    }

    /**
     * 初始化适配器并设置数据
     */
    private void setupAdapter (List<FansMessage> datas) {
        // Builds the adapter once per view; later calls only swap the data.
        if (adapter == null) {
            // 15dp in pixels, used as the height of blank header and footer views that pad the top
            // and bottom of the list; both views share one width-0 params object.
            int       paddingH      = DensityUtils.dipToPx(getContext(), 15.0F);
            adapter = new TeacherHomeFansMessageAdapter(R.layout.qk_item_teacher_home_fans_message);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, paddingH);
            View headerView             = new View(getContext());
            headerView.setLayoutParams(layoutParams);
            View footerView             = new View(getContext());
            footerView.setLayoutParams(layoutParams);
            adapter.addHeaderView(headerView);
            adapter.addFooterView(footerView);
            // Header and footer are hidden while the empty view is showing.
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            rvContent.setAdapter(adapter);
            // Called after setAdapter; it ties onLoadMoreRequested to scrolling near the end of
            // rvContent.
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
        Fragment parent = getParentFragment();
        // Without a parent fragment the parent check passes, so only this fragment's own
        // visibility decides.
        boolean parentFragIsVisible = parent != null ? parent.isVisible() : true;
        // Other EventMarker types, and hidden tabs, do not refresh.
        if (refreshMarker instanceof TeacherHomeRefreshEvent && isVisible() && parentFragIsVisible) {
            onRefresh();
        }
    }

    @Override
    public void onRequestFailed (Request2 request, String errMsg) {
        // The load-more footer is switched to its failed state so the user can retry; pageNo is
        // unchanged, so the retry asks for the same page.
        showMessage(errMsg);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestCompleted (Request2 request, AbsResult absResult) {
        // getR() false is a server-side failure, handled like a request failure but with the
        // result's message.
        if (absResult.getR()) {
            List<FansMessage> datas = (List<FansMessage>)absResult.getT();
            if (pageNo == 0) {
                // 刷新
                hasMore = true;
                setupAdapter(datas);
            } else {
                // 加载更多
                if (datas != null) {
                    // A null page adds nothing, but the footer is still completed and then ended
                    // below.
                    adapter.addData(datas);
                }
                adapter.loadMoreComplete();
            }
            // Checked after both branches, so a short first page also shows the end footer.
            if (datas == null || datas.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
                hasMore = false;
            }

            // Advances even after the last page; further loads are prevented by loadMoreEnd.
            pageNo++;
        } else {
            showMessage(absResult.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // Runs on both branches, so the spinner from loadData(true) always stops.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On recreation the saved state is used; on a fresh start any list left in PrefsUtils is
        // discarded.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            PrefsUtils.remove(getContext(), DATAS_KEY);
        }

        // Set on every new view, because the RecyclerView is new each time.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(1952223);
        // The pull gesture is disabled, so in this class onRefresh is reached only through
        // autoRefresh.
        srlRefresh.setEnabled(false);
        // With no list to show, page 0 is loaded with the spinner. Otherwise the list is shown
        // with no request, and pageNo keeps its saved value so the next load-more continues after
        // it.
        if (cachedDatas == null || cachedDatas.size() <= 0) {
            pageNo = 0;
            hasMore = true;
            loadData(true);
        } else {
            setupAdapter(cachedDatas);
            // Without this, a restored list that had already reached its end would ask for another
            // page.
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
    public void onItemChildClick (BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter hides the field; the item comes from the list that raised the
        // click.
        FansMessage  item = (FansMessage)adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.rl_video:
                // A positive task_video_id plays the video by id; otherwise it is played straight
                // from video_url.
                if (item.task_video_id > 0) {
                    String title = "";
                    // When dynamics_id is not positive, the title is built from the module,
                    // catalog, part and question names; otherwise item.title is used.
                    if (item.dynamics_id <= 0) {
                        title = PageTitleFormatter.formatQuestionName(item.module_name, item.catalog_name, item.part_name, item.ques_name);
                    } else {
                        title = item.title;
                    }
                    VideoPlayActivity.launchRemote(getContext(), item.task_video_id, title, item.template);
                } else {
                    // The last argument is true for wider-than-tall videos.
                    CommonVideoPlayActivity.start(getContext(), item.video_url, item.video_cover_img_url, item.title, item.width > item.height);
                }
                break;
        }
    }

    /**
     * Row taps do nothing; only the rl_video child reacts.
     */
    @Override
    public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onLoadMoreRequested () {
        // 向列表发送取消事件，结束当前的触摸
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        rvContent.dispatchTouchEvent(motionEvent);
        // No spinner here; the adapter's load-more footer shows the progress.
        loadData(false);
    }

    @Override
    public void onRefresh () {
        // Restarts from the first page; the response then replaces the list and resets hasMore.
        pageNo = 0;
        loadData(false);
    }

    @Override
    public void onSaveInstanceState (@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 将 adapter 中的数据缓存起来，恢复时再放回 adapter
        if (adapter != null) {
            // The list goes to PrefsUtils rather than the Bundle; restoreState reads it back and
            // deletes it.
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
        if (isLoadingPagePretended) {
            srlRefresh.setRefreshing(true);
        }
        // The reply arrives in onRequestCompleted or onRequestFailed, which read pageNo to decide
        // between replacing and appending.
        sendRequest(RequestFactory.create(533, pageNo, PAGE_SIZE), this);
    }
}
