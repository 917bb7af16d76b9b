/*
 * Lists the people who joined a live session, taken entirely from a serialized list passed in the
 * launch intent; nothing is loaded from elsewhere. onCreate binds the views, reads the extras and
 * then sets up a vertical RecyclerView with pull-to-refresh disabled. The list uses an adapter
 * that shows each person's avatar, name and research-type name, with an empty-state view when the
 * list has no entries.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveJoinUserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

public class LiveJoinUserActivity extends BaseToolBarActivity {

    /**
     * Extra keys used by start() and getIntentData(). Live id, status and number are read but not
     * used anywhere else in this activity.
     */
    private static final String EXTRA_LIVE_ID = "TYPE_ONE";
    private static final String EXTRA_LIVE_STATUS = "TYPE_TWO";
    private static final String EXTRA_LIVE_NO = "TYPE_THREE";
    private static final String EXTRA_LISTS = "TYPE_FOUR";

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swip_refreshlayout)
    SwipeRefreshLayout swipRefreshlayout;

    JoinUserAdapter joinUserAdapter;

    private long liveId;
    private int liveStatus;
    private int liveNo;
    private ArrayList<LiveJoinUserEntity> users;

    /**
     * The list travels as a Serializable extra, so LiveJoinUserEntity must be serializable.
     */
    public static void start(Context context, long mLiveId, int live_status, int live_no, ArrayList<LiveJoinUserEntity> lists) {
        Intent intent = new Intent(context, LiveJoinUserActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, mLiveId);
        intent.putExtra(EXTRA_LIVE_STATUS, live_status);
        intent.putExtra(EXTRA_LIVE_NO, live_no);
        intent.putExtra(EXTRA_LISTS, lists);
        context.startActivity(intent);
    }

    private void getIntentData() {
        liveStatus = getIntent().getIntExtra(EXTRA_LIVE_STATUS, 0);
        liveId = getIntent().getLongExtra(EXTRA_LIVE_ID, 0);
        liveNo = getIntent().getIntExtra(EXTRA_LIVE_NO, 0);
        // Unchecked cast. The list is null if the caller passed null or left the extra out.
        users = (ArrayList<LiveJoinUserEntity>) getIntent().getSerializableExtra(EXTRA_LISTS);
    }

    @Override
    public void initView() {
        setTitleText("人员列表");
        // Refresh is disabled because the data comes only from the intent and there is nothing to
        // reload.
        swipRefreshlayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        joinUserAdapter = new JoinUserAdapter(R.layout.item_signlist_layout);
        recycler.setAdapter(joinUserAdapter);

        // A null list is replaced with an empty one, so the adapter always holds a list and can
        // show the empty view.
        if (users == null) {
            users = new ArrayList<>();
        }

        joinUserAdapter.setNewData(users);

        //设置空
        View emptyView = LayoutInflater.from(this).inflate(R.layout.live_empty_layout, null);
        joinUserAdapter.setEmptyView(emptyView);
        ImageView mImg = emptyView.findViewById(R.id.iv_empty);
        TextView mTxt = emptyView.findViewById(R.id.tv_emptylayout);
        mImg.setImageResource(R.drawable.icon_no_data);
        mTxt.setText("暂无数据");
    }

    /**
     * Left empty because initView has already loaded the intent data into the adapter.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livejoinuser_layout);
        // Views must be bound before initView uses recycler and swipRefreshlayout, and the extras
        // must be read before initView hands users to the adapter.
        ButterKnife.bind(this);

        getIntentData();

        initView();

        initData();

    }

    class JoinUserAdapter extends BaseQuickAdapter<LiveJoinUserEntity, BaseViewHolder> {

        public JoinUserAdapter(int layoutResId) {
            super(layoutResId);
        }

        public JoinUserAdapter(@Nullable List<LiveJoinUserEntity> data) {
            super(data);
        }

        public JoinUserAdapter(int layoutResId, @Nullable List<LiveJoinUserEntity> data) {
            super(layoutResId, data);
        }

        /**
         * Called for each row: fills the avatar from its URL, the name, and the research-type
         * name.
         */
        @Override
        protected void convert(BaseViewHolder helper, LiveJoinUserEntity listBean) {
            SimpleDraweeView imgSignlistClassavatar = helper.getView(R.id.img_signlist_classAvatar);
            TextView tvSignlistName = helper.getView(R.id.tv_signlist_name);
            TextView tvSignlistSubject = helper.getView(R.id.tv_signlist_subject);

            imgSignlistClassavatar.setImageURI(listBean.getAvatar_url());
            tvSignlistName.setText(listBean.getName());
            tvSignlistSubject.setText(listBean.getResearch_type_name());
        }
    }

}
