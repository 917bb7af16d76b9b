/*
 * Shows a list of ChineseTextEntity rows that are built locally, not fetched. newInstance stores a
 * type and a read flag, onCreateView reads them back, and initViews sets up the list and fills it
 * through loadData. With TYPE_ALL the list holds one entity flagged as all, and any other type
 * gives ten default entities. Tapping a row's select control flips its selected flag and redraws
 * that row, while tapping the row itself opens ChineseTextDetialActivity.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.chinese.ChineseTextDetialActivity;
import com.pelbelor.enteacher.aphone.adapter.ChineseTextAdapter;
import com.pelbelor.enteacher.aphone.entity.ChineseTextEntity;

import java.util.ArrayList;

import zhl.common.base.BaseFragment;

public class ChineseTextFragment extends BaseFragment {
   /** 已读 未读 默认全部的参数*/
    public static final int TYPE_ALL = 1 ;
    /**
     * Any value other than TYPE_ALL takes the ten-entity branch in loadData, so TYPE_LIST is never
     * checked directly.
     */
    public static final int TYPE_LIST = 2 ;
    public static final String  KEY_TYPE = "TYPE";
    /**
     * Read in onCreateView with a default of false and stored in isRead.
     */
    public static final String  KEY_IS_READ = "ISREAD";

    RecyclerView recyclerView ;
    SwipeRefreshLayout swipeRefreshLayout ;
    ChineseTextAdapter adapter ;

    private int type ;
    private boolean isRead ;
    Unbinder unbinder ;


    /**
     * Replaces the adapter's data with a new list on each call; for example, type 1 yields one
     * entity and type 2 yields ten.
     */
    private void loadData(){
        ArrayList<ChineseTextEntity> list = new ArrayList<>();
        if (type == TYPE_ALL){
            ChineseTextEntity entity = new ChineseTextEntity();
            entity.setAll(true);
            list.add(entity);
        }else {
            for (int i = 0 ; i<10 ; i++){
                ChineseTextEntity entity = new ChineseTextEntity();
                list.add(entity);
            }
        }

        adapter.setNewData(list);
    }

    public static ChineseTextFragment newInstance(int type,  boolean isRead ){
        ChineseTextFragment fragment = new ChineseTextFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE,type);
        bundle.putBoolean(KEY_IS_READ,isRead);
        fragment.setArguments(bundle);
        return fragment ;
    }

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.recycler_joinclassAudit);
        swipeRefreshLayout = view.findViewById(R.id.swip_refreshlayout);
        // Disabled, so pull-to-refresh never fires.
        swipeRefreshLayout.setEnabled(false);
        adapter = new ChineseTextAdapter(R.layout.item_chinesetext_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shows this view when its data is empty.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setListener(new ChineseTextAdapter.ItemActionListener() {
            @Override
            public void onSelectClick(int pos) {
                // The flag is kept on the entity inside the adapter's data, and only row pos is
                // redrawn.
                ChineseTextEntity entity = ChineseTextFragment.this.adapter.getData().get(pos);
                entity.setSelect(!entity.isSelect());
                ChineseTextFragment.this.adapter.notifyItemChanged(pos);
            }

            @Override
            public void onItemClick(int pos) {
                ChineseTextDetialActivity.start(getActivity() , true );
            }
        });
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joinclass_audit_layout, container, false);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        type = getArguments().getInt(KEY_TYPE);
        unbinder = ButterKnife.bind(view);
        isRead = getArguments().getBoolean(KEY_IS_READ , false );
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even when no view was ever created.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
