/*
 * Lists the users of one live session who have signed in, or those who have not, depending on the
 * type passed to newInstance. newInstance packs the type, live id, live status and live number
 * into the arguments. onCreateView binds the views, reads the arguments back, turns off
 * pull-to-refresh and builds the adapter, and building the adapter sends a single request for the
 * join list. On success the result is filtered by sign status against the chosen type and handed
 * to SignListAdapter, and an empty view is attached for when nothing matches.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live;

import android.os.Bundle;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveJoinUserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class SignListFragment extends BaseFragment {

    //直播直播ID
    private static final String FIRST_ID_EXTRA = "KEY_FIRST";
    //查看类型：签到，未签到
    private static final String TYPE_EXTRA = "TYPE";
    //直播状态
    private static final String LIVE_STATUS_EXTRA = "KEY_TWO";
    //直播码
    private static final String LIVE_NO_EXTRA = "KEY_THREE";
    /**
     * With TYPE_SIGNED only entries whose sign status is 1 are kept; any other type value,
     * TYPE_UNSIGNED included, keeps only status 0.
     */
    public static final int TYPE_SIGNED = 1;
    public static final int TYPE_UNSIGNED = 2;

    /**
     * The four values must be read back under the same keys in readArguments.
     */
    public static SignListFragment newInstance(int type, int liveid,int live_status,int live_no) {
        Bundle args = new Bundle();
        args.putInt(TYPE_EXTRA, type);
        args.putInt(FIRST_ID_EXTRA, liveid);
        args.putInt(LIVE_STATUS_EXTRA,live_status);
        args.putInt(LIVE_NO_EXTRA,live_no);
        SignListFragment fragment = new SignListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swip_refreshlayout)
    SwipeRefreshLayout swipRefreshlayout;

    /**
     * The binding made in onCreateView; unbinding it clears recycler and swipRefreshlayout, and
     * unbinding twice throws.
     */
    public Unbinder unbinder;
    SignListAdapter adapter;
    private int type;
    private int liveId;
    private int liveStatus;
    private int liveNo;

    private void readArguments() {
        // The type defaults to TYPE_SIGNED when absent, while the other three values default to 0.
        type = getArguments().getInt(TYPE_EXTRA, TYPE_SIGNED);
        liveStatus = getArguments().getInt(LIVE_STATUS_EXTRA);
        liveId=getArguments().getInt(FIRST_ID_EXTRA);
        liveNo=getArguments().getInt(LIVE_NO_EXTRA);
    }

    /**
     * The adapter is created before loadSignList runs, so the response callback always has an
     * adapter to fill.
     */
    private void setupRecycler() {
        LinearLayoutManager mLinearlayoutManager = new LinearLayoutManager(getActivity());
        mLinearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(mLinearlayoutManager);
        adapter = new SignListAdapter(R.layout.item_signlist_layout);
        recycler.setAdapter(adapter);
        loadSignList();
    }

    /**
     * The refresh listener does nothing and the layout is disabled, so the pull gesture is off and
     * the list loads only once per view creation.
     */
    private void setupRefresh() {
        swipRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        swipRefreshlayout.setEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_lists, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The arguments must be read before setupRecycler, because the request it sends uses
        // liveId, liveNo and liveStatus, and the filter uses type.
        readArguments();
        setupRefresh();
        setupRecycler();
        return view;
    }

    private void loadSignList() {
        // The request also carries the current user's business and subject ids; both outcomes hide
        // the progress dialog.
        sendRequest(RequestFactory.create(700, liveId, liveNo, App.getCurrentUser().business_id, 0, 20, App.getCurrentUser().subject_id, liveStatus), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String errMsg) {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                // When the result flag is false or the data is null, the adapter keeps its
                // previous contents and no empty view is attached.
                if (result.getR()) {
                    ArrayList<LiveJoinUserEntity> datas = (ArrayList<LiveJoinUserEntity>) result.getT();
                    if (datas != null) {
                        ArrayList<LiveJoinUserEntity> tmp = new ArrayList<>();
                        LiveJoinUserEntity entity;
                        for (int i = 0; i < datas.size(); i++) {
                            entity = datas.get(i);
                            // For example, statuses [1, 0, 1] give two rows for TYPE_SIGNED and
                            // one for TYPE_UNSIGNED; a status other than 0 or 1 appears in neither
                            // list.
                            if (type==TYPE_SIGNED){
                                if (entity.getSign_status()==1){
                                    tmp.add(entity);
                                }
                            }else {
                                if (entity.getSign_status()==0){
                                    tmp.add(entity);
                                }
                            }
                        }
                        // The filtered copy, not the raw response, becomes the adapter's data.
                        adapter.setNewData(tmp);
                        // The empty view is inflated with no parent; BaseQuickAdapter shows it in
                        // place of rows when the filtered list is empty, such as when every user
                        // has the other status.
                        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.live_empty_layout, null);
                        adapter.setEmptyView(empty);
                        ImageView img_empty = empty.findViewById(R.id.iv_empty);
                        TextView text_empty = empty.findViewById(R.id.tv_emptylayout);
                        img_empty.setImageResource(R.drawable.icon_no_data);
                        text_empty.setText("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Binds one joined user per row, using the row layout passed in; the fragment uses only the
     * layout-id constructor.
     */
    class SignListAdapter extends BaseQuickAdapter<LiveJoinUserEntity, BaseViewHolder> {

        public SignListAdapter(int layoutResId) {
            super(layoutResId);
        }

        public SignListAdapter(@Nullable List<LiveJoinUserEntity> data) {
            super(data);
        }

        public SignListAdapter(int layoutResId, @Nullable List<LiveJoinUserEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveJoinUserEntity item) {
            // Each row shows the user's avatar URL, name and research type name.
            SimpleDraweeView imgClassAvatar=helper.getView(R.id.img_signlist_classAvatar);
            TextView tv_name=helper.getView(R.id.tv_signlist_name);
            TextView tv_subject=helper.getView(R.id.tv_signlist_subject);
            imgClassAvatar.setImageURI(item.getAvatar_url());
            tv_name.setText(item.getName());
            tv_subject.setText(item.getResearch_type_name());

        }
    }
}
