/*
 * Hosts ChooseEffectAdapter in a full-screen, untitled dialog laid out as a five-column grid. Data
 * and the selection callback are forwarded to an adapter the fragment owns from construction, so
 * both can be set before the dialog is shown. A tap on the root view dismisses the dialog. The
 * remaining lifecycle overrides call super and then report the event to the Sensors analytics
 * helper.
 */
package com.baidu.processor.effectsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.processor.R;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述:视频编辑选择贴纸Fragment
 */
public class ChooseEffectFragment extends DialogFragment {
    /**
     * Created with the fragment rather than in onCreateView, so setData and
     * setOnChooseEffectCallback work before the view exists.
     */
    private ChooseEffectAdapter mAdapter = new ChooseEffectAdapter();
    private RecyclerView mRecyclerView;

    public static ChooseEffectFragment getInstance() {
        return new ChooseEffectFragment();
    }

    /**
     * Returns the adapter's list itself, so the isSelected flags set by clicks are visible to the
     * caller.
     */
    public List<TemplateInfo> getData() {
        return mAdapter.getData();
    }

    /**
     * The window feature and flags are applied before super.onActivityCreated because
     * DialogFragment sets the dialog's content view there, and requestFeature throws once content
     * has been added; the full-screen size is applied afterwards.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onActivityCreated(savedInstanceState);
        //填充全屏
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Must run in onCreate, before the dialog is built, so the Dialog_FullScreen theme is used
        // for it.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_effect, container, false);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(mAdapter);

        // Grid cells have their own click listeners and consume their taps, so only taps on the
        // surrounding area reach this listener and close the dialog.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        return view;
    }

    public void setData(List<TemplateInfo> data) {
        mAdapter.setData(data);
        // Needed because the adapter's setData only stores the list; without it the new entries
        // would not appear.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnChooseEffectCallback(ChooseEffectAdapter.OnChooseEffectCallback callback) {
        // Set this before the grid first creates its cells, since each cell captures the callback
        // at creation.
        mAdapter.setOnChooseEffectCallback(callback);
    }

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
