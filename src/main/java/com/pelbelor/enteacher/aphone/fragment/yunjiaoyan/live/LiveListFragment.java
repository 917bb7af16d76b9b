/*
 * Reads its status and IM group id from the arguments built by newInstance. It then pages through
 * request 610 ten rows at a time, with pageNo counting the pages already loaded. Pull-to-refresh
 * sets pageNo back to 0, so the next reply replaces the list instead of appending to it. Each row
 * control sends one further request and acts on the reply: 705 for an ended live's replay size,
 * 564 for the room to enter, and 214 for the share targets. A failure is shown as a toast.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.live.BaseIMLiveActivity;
import com.pelbelor.enteacher.aphone.activity.live.JoinLiveRequest;
import com.pelbelor.enteacher.aphone.activity.live.LiveDetialActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveWatchActivity;
import com.pelbelor.enteacher.aphone.adapter.live.LiveListAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.WatermarkInfo;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;

/**
 * One tab of the live home page: the teaching lives (610) of one status (0 all, 1 living, 2 about
 * to start, 3 ended), in the IM group when one is given. A row opens the live's details; its
 * button enters the room, or offers an ended live's replay for caching; its share shares the live.
 */
public class LiveListFragment extends BaseFragment {

    private static final String TYPE_EXTRA = "TYPE";
    /**
     * The group id is stored under the KEY_FIRST key; onCreateView reads it back through the same
     * constant.
     */
    private static final String GROUP_ID_EXTRA = "KEY_FIRST";
    /**
     * The page size also marks the end of paging: a reply shorter than this means there are no
     * more pages.
     */
    private static final int PAGE_SIZE = 10;

    RecyclerView recycler;
    SwipeRefreshLayout swipRefreshlayout;

    private Unbinder unbinder;
    private LiveListAdapter adapter;
    private int type;
    private String groupId;
    private int pageNo;

    public static LiveListFragment newInstance(int type, String groupId) {
        Bundle args = new Bundle();
        args.putInt(TYPE_EXTRA, type);
        args.putString(GROUP_ID_EXTRA, groupId);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_lists, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is non-null here only when the fragment was created through newInstance.
        type = getArguments().getInt(TYPE_EXTRA);
        groupId = getArguments().getString(GROUP_ID_EXTRA);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveListAdapter(R.layout.item_livelist_layout);
        adapter.setOnItemClickListener((a, v, position) -> LiveDetialActivity.start(getActivity(), adapter.getItem(position).id));
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (v.getId() == R.id.tv_livelist_tonext) {
                // Status 3 (ended) leads to the replay cache offer; any other status tries to
                // enter the room.
                if (adapter.getItem(position).live_status == 3) {
                    offerCache(adapter.getItem(position));
                } else {
                    openRoom(adapter.getItem(position));
                }
            } else if (v.getId() == R.id.img_livelist_share) {
                share(adapter.getItem(position));
            }
        });
        // Load-more calls loadLives with the current pageNo, which the last successful reply has
        // already advanced.
        adapter.setOnLoadMoreListener(this::loadLives, recycler);
        recycler.setAdapter(adapter);
        swipRefreshlayout.setOnRefreshListener(() -> {
            // Going back to page 0 makes the next successful reply call setNewData, which replaces
            // the rows.
            pageNo = 0;
            loadLives();
        });
        loadLives();
        return view;
    }

    private void loadLives() {
        // The request carries the status, page number and size, the current user's business and
        // subject ids, and the group id exactly as newInstance received it.
        sendRequest(RequestFactory.create(610, type, App.getCurrentUser().business_id, pageNo, PAGE_SIZE, App.getCurrentUser().subject_id, 0, 1, groupId), new RequestCallback2() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Request2 request, AbsResult result) {
                // The refresh spinner stops on every reply, success or failure, whether a refresh
                // or a load-more started the request.
                swipRefreshlayout.setRefreshing(false);
                if (result.getR()) {
                    ArrayList<LiveCourseEntity> lives = (ArrayList<LiveCourseEntity>) result.getT();
                    // pageNo 0 is the first page (a first load or a refresh); later pages are
                    // appended.
                    if (pageNo == 0) {
                        adapter.setNewData(lives);
                    } else {
                        adapter.addData(lives);
                    }
                    // E.g. 7 rows out of 10 ends paging, while exactly 10 keeps load-more on, so a
                    // list of 20 ends only after a further page that comes back short or empty.
                    if (lives.size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // pageNo advances only on success, so the next load-more asks again for a page
                    // that failed.
                    pageNo++;
                } else {
                    // The load-more is marked failed and pageNo stays as it is.
                    adapter.loadMoreFail();
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Request2 request, String errMsg) {
                swipRefreshlayout.setRefreshing(false);
                adapter.loadMoreFail();
                toast(errMsg);
            }
        });
    }

    /** The replay with its watermark (705) is offered for caching, at its size. */
    private void offerCache(final LiveCourseEntity course) {
        sendRequest(RequestFactory.create(705, course.id), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (!result.getR()) {
                    toast(result.getMsg());
                    return;
                }
                WatermarkInfo info = (WatermarkInfo) result.getT();
                // Formatter turns the replay's byte count into a localized size string for the
                // prompt.
                String size = Formatter.formatFileSize(getActivity(), info.water_mark_video_size);
                ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("回放视频" + size + "，确定缓存吗？", "取消", "缓存");
                dialog.setCallBack(new CacheVideoCallback(LiveListFragment.this, dialog, course, info, size));
                dialog.show(getActivity());
            }

            @Override
            public void onFailure(Request2 request, String errMsg) {
                toast(errMsg);
            }
        });
    }

    /** A live about to start asks first; a live that runs is entered at once. */
    private void openRoom(final LiveCourseEntity course) {
        sendRequest(RequestFactory.create(564, course.id), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (!result.getR()) {
                    toast(result.getMsg());
                    return;
                }
                VoiceLiveRoomEntity room = (VoiceLiveRoomEntity) result.getT();
                // Status 2 (about to start) asks for confirmation first, with the room reply
                // already fetched; any other status reaching here enters the room directly.
                if (course.live_status == 2) {
                    ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("直播尚未开始，是否进入直播间等待？", "取消", "进入");
                    dialog.setCallBack(new EnterLiveRoomCallback(LiveListFragment.this, dialog, room, course));
                    dialog.show(getActivity());
                } else {
                    enterLiveRoom(room, course);
                }
            }

            @Override
            public void onFailure(Request2 request, String errMsg) {
                toast(errMsg);
            }
        });
    }

    /** The live's share list (214) is shared as the live room shares it. */
    private void share(final LiveCourseEntity course) {
        // The request is keyed by BaseIMLiveActivity.liveStatusCode, not by this live; the live's
        // id, title and teacher name are passed to shareLive instead.
        sendRequest(RequestFactory.create(214, BaseIMLiveActivity.liveStatusCode), new RequestCallback2() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    LiveWatchActivity.shareLive((List<SocializeShareEntity>) result.getT(), (BaseActivity) getActivity(), course.id, course.title, course.teacher_name);
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Request2 request, String errMsg) {
                toast(errMsg);
            }
        });
    }

    void enterLiveRoom(VoiceLiveRoomEntity liveRoomEntity, LiveCourseEntity liveCourseEntity) {
        // The hosting activity is cast to BaseActivity here, as it is in share, so this fragment
        // must be hosted by one.
        JoinLiveRequest.create((BaseActivity) getActivity(), liveCourseEntity.id, false).joinLiveRoom(liveRoomEntity, liveCourseEntity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }
}
