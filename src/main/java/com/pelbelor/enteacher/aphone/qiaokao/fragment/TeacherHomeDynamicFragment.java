/*
 * Loads TeacherDynamic items page by page with request 543 and shows them in a quick adapter.
 * Buttons on each item handle likes, comments, video playback and sharing. pageNo is the next page
 * to request: page 0 replaces the list, later pages append to it, and each success increments
 * pageNo. A reply shorter than PAGE_SIZE ends loading. The list survives view destruction through
 * cachedDynamics, and process recreation through a prefs object plus the page state in the Bundle.
 * currentDynamic links an item click to the later share reply or comment event, and either one
 * clears it. EventBus events trigger a refresh, a comment insert, or a reload after an upload.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeDynamicAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.DynamicCommentDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.InputDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherDynamic;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.DynamicMessageEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.DynamicRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.UploadDynamicEvent;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * @Description 老师主页 动态
 */

public class TeacherHomeDynamicFragment extends TeacherHomeBaseFragment implements BaseQuickAdapter.OnItemClickListener, RequestCallback2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page size sent with request 543; a shorter reply means there are no further pages.
     */
    private static final int PAGE_SIZE = 10;
    Unbinder unbinder;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Index of the next page to request. Refresh and upload reset it to 0 so the reply replaces
     * the list.
     */
    private int pageNo;

    /**
     * The list is stored in prefs under this key rather than in the Bundle, and is removed as soon
     * as it is read back.
     */
    private static final String DATAS_KEY = "KEY_DATAS_TEACHER_HOME_DYNAMIC_FRAGMENT";
    private static final String PAGE_NO_KEY = "KEY_PAGE_NO";
    private static final String HAS_MORE_KEY = "KEY_HAS_MARE";
    /**
     * Set to false after a short page. It is saved and restored so load-more stays ended after
     * recreation.
     */
    private boolean hasMore = true;

    /**
     * Filled when the view is destroyed or state is restored. onActivityCreated shows it instead
     * of sending a new request.
     */
    private List<TeacherDynamic> cachedDynamics;
    /**
     * The item last acted on. The share reply (558) and the comment event both read it and then
     * set it to null.
     */
    private TeacherDynamic currentDynamic;

    private TeacherHomeDynamicAdapter adapter;

    /**
     * Read from prefs under a per-user key. Sharing is skipped while it is null.
     */
    private TeacherInfo teacherInfo;

    public static TeacherHomeDynamicFragment newInstance() {
        return new TeacherHomeDynamicFragment();
    }

    private void restoreState(Bundle savedInstanceState) {
        pageNo = savedInstanceState.getInt(PAGE_NO_KEY);
        hasMore = savedInstanceState.getBoolean(HAS_MORE_KEY);

        // The entry is read and then deleted, so a later fresh start cannot pick up this copy.
        cachedDynamics = (List<TeacherDynamic>) PrefsUtils.getObject(getContext(), DATAS_KEY);
        PrefsUtils.remove(getContext(), DATAS_KEY);
    }

    private void bindData(List<TeacherDynamic> datas){

        // Header, footer, empty view and listeners are set up once per adapter. A new adapter is
        // built after onDestroyView drops the old one.
        if (adapter == null) {
            int headerFooterHeight = DensityUtils.dip2px(getContext(), 15.0F);
            adapter = new TeacherHomeDynamicAdapter(R.layout.qk_item_teacher_home_dynamic);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            // Header and footer are 15dp spacer views above and below the items.
            RecyclerView.LayoutParams headerParam = new RecyclerView.LayoutParams(
                    0,
                    headerFooterHeight
            );

            RecyclerView.LayoutParams footerParam = new RecyclerView.LayoutParams(
                    0,
                    headerFooterHeight
            );

            View headerVIew = new View(getContext());
            headerVIew.setLayoutParams(headerParam);
            View footerView = new View(getContext());
            footerView.setLayoutParams(footerParam);

            adapter.addHeaderView(headerVIew);
            adapter.addFooterView(footerView);
            // While the empty view shows, the header and footer are hidden.
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            rvContent.setAdapter(adapter);
            // Load-more is tied to this RecyclerView; the adapter calls onLoadMoreRequested when
            // the end of the list is reached.
            adapter.setOnLoadMoreListener(this, rvContent);
        }
        // Replaces all items; used for page 0 and for restored data.
        adapter.setNewData(datas);
    }


    private void requestDynamics(boolean showDialog) {
        if (showDialog){
            // The spinner is shown only on request; callers pass false when a spinner is already
            // running or not wanted.
            srlRefresh.setRefreshing(true);
        }
        // The result arrives in onRequestFinished, or in onRequestFailed on error.
        Request2 request = RequestFactory.create(543, pageNo, PAGE_SIZE);
        sendRequest(request, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(0x1DC9DF);
        // The swipe gesture is off, so refreshes come from code and events. setRefreshing still
        // shows the spinner.
        srlRefresh.setEnabled(false);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // On a fresh start, any list left in prefs from earlier is dropped.
            PrefsUtils.remove(getContext(), DATAS_KEY);
        }

        // Restored data is shown without a request. pageNo still points past the last loaded page,
        // so load-more continues from there.
        if (cachedDynamics != null && cachedDynamics.size() > 0) {
            bindData(cachedDynamics);
            // The adapter was just built by bindData, so the ended state can be applied to it.
            if (!hasMore) {
                if (adapter!=null){
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // 没有缓存数据，从第一页开始加载
            pageNo = 0;
            hasMore = true;
            requestDynamics(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The key is the fixed prefix joined with the current user id.
        teacherInfo = (TeacherInfo) PrefsUtils.getObject(getContext(),"KEY_QK_TEACHER_INFO-" + OauthApplicationLike.getUserId());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        // The adapter is tied to the old RecyclerView. Keep its data so the next view shows it again.
        if (adapter != null) {
            // The adapter is tied to the old RecyclerView, so only its data is kept, to be shown
            // again by the next view.
            cachedDynamics = adapter.getData();
            adapter = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存动态数据
        if (adapter != null) {
            // The list goes to prefs because only the page state is put in the Bundle.
            PrefsUtils.saveObject(getContext(), DATAS_KEY, adapter.getData());
        }

        outState.putInt(PAGE_NO_KEY, pageNo);
        outState.putBoolean(HAS_MORE_KEY, hasMore);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh() {
        // With pageNo at 0, the 543 reply replaces the list instead of appending.
        pageNo = 0;
        hasMore = true;
        requestDynamics(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
        // position indexes the adapter's data list directly.
        List<TeacherDynamic> datas = adapter.getData();
        final TeacherDynamic dynamic = datas.get(position);
        currentDynamic = dynamic;

        switch (view.getId()) {
            case R.id.tv_to_share:
                //分享
                teacherInfo = (TeacherInfo) PrefsUtils.getObject(getContext(),"KEY_QK_TEACHER_INFO-" + OauthApplicationLike.getUserId());
                currentDynamic = dynamic;
                if (teacherInfo != null){
                    sendRequestWithProgress(RequestFactory.create(558, 30, teacherInfo.business_id),this);
                }
                break;
            case R.id.tv_to_praise:
                // 点赞
                dynamic.is_praise = (dynamic.is_praise + 1) % 2;
                if (dynamic.is_praise == 1) {
                    ++dynamic.praise_count;
                } else if (dynamic.is_praise == 0 && dynamic.praise_count > 0) {
                    --dynamic.praise_count;
                }
                adapter.notifyDataSetChanged();
                // Sends the item id and the new state after the list has already been updated on
                // screen.
                sendRequest(RequestFactory.create(550, dynamic.id, dynamic.is_praise));

                // 防止重复点击
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 2000);
                break;
            case R.id.tv_to_comment:
                // 评论
                showComments(true, dynamic.task_video_id, dynamic.id);
                break;
            case R.id.tv_comment_all_btn:
                showComments(false, dynamic.task_video_id, dynamic.id);
                break;
            case R.id.tv_add_comment_btn:
                // Opens only the input box, without the comment list.
                InputDialog dialog = InputDialog.newInstance(false, dynamic.id);
                dialog.showFrom(getActivity());
                break;
            case R.id.iv_play_btn:
                // 播放
                boolean landScapeVideo = false;
                // Source 3 plays the URL directly, in landscape when width is greater than height
                // (1920x1080 is landscape). Other sources launch by task video id, with a default
                // title when the title is empty.
                if (dynamic.source == 3) {
                    landScapeVideo = dynamic.width > dynamic.height ? true : false;
                    CommonVideoPlayActivity.start(getActivity(), dynamic.video_url, dynamic.video_cover_img_url, dynamic.title, landScapeVideo);
                } else {
                    VideoPlayActivity.launchRemote(getActivity(), dynamic.task_video_id, TextUtils.isEmpty(dynamic.title) ? "动态视频" : dynamic.title, dynamic.template);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 展示评论列表
     *
     * @param showCommentDialog 是否同时显示评论输入框
     */
    private void showComments(boolean showCommentDialog, long taskVideoId, long dynamicId) {
        // Both dialogs need an Activity, so nothing is shown while the fragment is detached.
        if (getActivity() == null) return;

        DynamicCommentDialog commentDialog = DynamicCommentDialog.newInstance(taskVideoId, dynamicId);
        commentDialog.showDialog(getActivity());

        // 显示评论窗口
        if (showCommentDialog) {
            InputDialog dialog = InputDialog.newInstance(false, dynamicId);
            dialog.showFrom(getActivity());
        }
    }
    @Override
    public void onLoadMoreRequested() {
        // 取消列表当前的触摸事件
        rvContent.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

        // pageNo is above 0 here, so the reply is appended.
        requestDynamics(false);
    }
    @Override
    public void onRequestFailed(Request2 request, String errorMessage) {
        showToast(errorMessage);
        if (adapter != null) {
            // Marks load-more as failed so the adapter offers a retry, and stops the spinner.
            adapter.loadMoreFail();
        }
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(Request2 request, AbsResult result) {
        switch (request.getApiId()) {
            case 543:
                if (result.getR()) {
                    List<TeacherDynamic> datas = (List<TeacherDynamic>) result.getT();
                    // Page 0 goes through bindData, which may build the adapter. Later pages
                    // append to the adapter that page 0 created.
                    if (pageNo == 0) {
                        // 刷新
                        bindData(datas);
                    } else {
                        // 添加数据
                        if (datas != null) {
                            adapter.addData(datas);
                        }
                        adapter.loadMoreComplete();
                    }

                    // 是否还有数据
                    if (datas == null || datas.size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();

                        hasMore = false;
                    }
                    // Incremented on every success, including the last page.
                    ++pageNo;
                } else {
                    showToast(result.getMsg());
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                }
                srlRefresh.setRefreshing(false);
                break;
            case 558:
                if (result.getR()) {
                    List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) result.getT();
                    if (shareEntities != null && shareEntities.size() > 0) {
                        // 更新分享链接
                        for (SocializeShareEntity shareEntity : shareEntities) {
                            // Joins with "&" when a query already exists and "?" otherwise, then
                            // appends the clicked item's dynamic_id, source and task_video_id.
                            if (shareEntity.share_url.contains("?")) {
                                shareEntity.share_url += "&";
                            } else {
                                shareEntity.share_url += "?";
                            }
                            shareEntity.share_url += String.format(Locale.CHINA, "dynamic_id=%d&source=%d&task_video_id=%d", currentDynamic.id, currentDynamic.source, currentDynamic.task_video_id);
                        }

                        ShareUrlParamAppender.appendShareParamsToList(shareEntities);

                        // A single entity opens its own share board; several entities open a board
                        // to choose from.
                        if (shareEntities.size() == 1) {
                            SocializeShareEntity shareEntity = shareEntities.get(0);
                            ShareHelper.openEntityBoardWithListener(shareEntity, getContext(), shareListener);
                        } else {
                            ShareHelper.openBoardWithListener(shareEntities, getContext(), shareListener);
                        }
                    } else {
                        ToastUtils.showTextToast("分享内容获取失败，请重试！");
                    }
                }
                // Cleared whether or not the share succeeded, so the next share needs a new click.
                currentDynamic = null;
                // 隐藏进度条
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for each share outcome. On error, known platforms are named and any other gets
     * a generic label.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showTextToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String platformName = "相关应用";
            switch (share_media) {
                case QZONE:
                case QQ:
                    platformName = "【QQ】";
                    break;
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    platformName = "【微信】";
                    break;
                case DINGTALK:
                    platformName = "【钉钉】";
                    break;
                default:
                    break;
            }
            ToastUtils.showTextToast("请检查您是否已经安装" + platformName);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showTextToast("取消分享");
        }
    };

    /**
     * 自动刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(EventMarker refreshEvent) {
        // Only the DynamicRefreshEvent subtype of EventMarker triggers a refresh, and only while
        // the fragment is visible.
        if (refreshEvent instanceof DynamicRefreshEvent) {
            if (isVisible()) {
                onRefresh();
            }
        }
    }

    /**
     * 评论发送成功后，更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOnAddMessage(DynamicMessageEvent event) {
        // Applies only to type-0 messages and only after an item was clicked. The comment goes
        // below a pinned top comment (show_first == 1), otherwise at the top, and comment_count
        // increases by one.
        if (event.message != null && event.message.getItemType() == 0 && currentDynamic != null) {
            List<DynamicMessage> comments = currentDynamic.comments;
            if (comments == null) {
                currentDynamic.comments = new ArrayList<DynamicMessage>();
                currentDynamic.comments.add(0, event.message);
            } else {
                if (comments.size() > 0) {
                    DynamicMessage top = currentDynamic.comments.get(0);
                    if (top.show_first == 1) {
                        // 添加在置顶评论的后面
                        currentDynamic.comments.add(1, event.message);
                    } else {
                        // 添加在顶部
                        currentDynamic.comments.add(0, event.message);
                    }
                } else {
                    // 添加在顶部
                    currentDynamic.comments.add(0, event.message);
                }
            }
            currentDynamic.comment_count += 1;
            // Cleared so a later comment event is not applied to the same item.
            currentDynamic = null;

            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发布动态后，强制刷新第一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadAuto(UploadDynamicEvent uploadDynamic) {
        // Resets to page 0 and shows the spinner; the reply replaces the list.
        pageNo = 0;
        requestDynamics(true);
    }
}
