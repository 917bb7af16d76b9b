/*
 * Shows a list of emotion entries in a seven-column grid and passes the entry the user taps to a
 * listener. Callers create the fragment with newInstance, which stores the list in the argument
 * bundle under "emotion", and may attach a listener with setItemClickListener. onCreateView
 * inflates the layout and keeps the RecyclerView. onActivityCreated runs after it, reads the list
 * back and installs the adapter, so the recycler is set before it is used. The other lifecycle
 * overrides only pass events on to the Sensors Data analytics helper.
 */
package com.pelbelor.enteacher.aphone.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.live.EmotionAdater;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;
import com.pelbelor.enteacher.aphone.ui.EmotionSelectListener;

import java.util.ArrayList;

public class EmotionFragment extends Fragment {
    private RecyclerView recyclerView;
    private EmotionSelectListener itemClickListener;

    private void initRecycler() {
        // Seven cells per row, so an eighth entry starts the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The arguments and the "emotion" key come from newInstance; a fragment made with the bare
        // constructor has none to read here.
        ArrayList data = getArguments().getParcelableArrayList("emotion");
        EmotionAdater emotionAdater = new EmotionAdater(R.layout.emotion_fragment_item,data);
        // The lambda sends the click on to onEmotionItemClick, which reads the tapped entry back
        // through the adapter.
        emotionAdater.setOnItemClickListener((adapter, view, position) -> {
            onEmotionItemClick(adapter,view,position);
        });
        recyclerView.setAdapter(emotionAdater);
    }
    private void onEmotionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored until a listener is set; otherwise the entry at the tapped adapter
        // position goes to the listener as it is.
        if(null != itemClickListener) {
            EmotionEntity data = ((EmotionAdater)adapter).getItem(position);
            itemClickListener.onEmotionSelected(data);
        }
    }

    /**
     * Android needs a public no-argument constructor to re-create a fragment; the list survives
     * re-creation because it lives in the argument bundle.
     */
    public EmotionFragment() {
    }

    public static EmotionFragment newInstance( ArrayList<EmotionEntity> entitys) {
        EmotionFragment fragment = new EmotionFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("emotion",entitys);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public EmotionFragment setItemClickListener(EmotionSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run at this point, so recyclerView is assigned.
        initRecycler();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.emotion_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        return view;
    }
    /**
     * This override and the three below first call the base method and then report the same event
     * to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
