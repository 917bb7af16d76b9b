/*
 * Shows a bottom-anchored dialog listing filters in a RecyclerView driven by
 * SelectFilterController, with this dialog registered as the controller's change listener. On
 * construction it restores the saved filter from UgcSharedPreferences as a list position. Each
 * later change is forwarded to the OnSelectFilterListener and saved back, so the next dialog
 * starts on it. Seek bar progress from 0 to 100 is reported as a strength from 0.0 to 1.0. The
 * item-enabled flag can be set at any time but reaches the controller only while the dialog is
 * showing or on the next show().
 */
package com.baidu.arview.filter.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.filter.controller.SelectFilterController;
import com.baidu.arview.utils.JavaTypesHelper;
import com.baidu.arview.utils.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FilterDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, SelectFilterController.OnFilterChangedListener {

    private OnSelectFilterListener mListener;
    private RecyclerView mListView;
    private SelectFilterController mFilterController;
    /**
     * Scale between seek bar progress and filter strength, used in both directions.
     */
    public static final int SEEDBAR_MAX_VALUE = 100;
    private SeekBar mFilterValueSeekbar;
    /**
     * Remembered enable state, applied to the controller in show(); starts enabled.
     */
    private boolean mItemEnable = true;
    private TextView mFilterValueTv;
    private View mFilterValueSeekbarContent;

    private Activity mContext;

    public FilterDialog(Activity ctx, OnSelectFilterListener listener) {
        super(ctx, R.style.ugc_capture_dialog);
        this.mListener = listener;
        this.mContext = ctx;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_beautiful_and_filter);
        if(mFilterValueSeekbarContent != null) {
            mFilterValueSeekbarContent.setVisibility(View.GONE);
        }
        mListView = (RecyclerView)findViewById(R.id.ugc_capture_filter);
        mFilterController = new SelectFilterController(mListView, mContext);
        mFilterController.setOnFilterChangedListener(this);

        // Saved filter ids are treated as 1-based: an id of "3" selects position 2. The fallback
        // of 1 given to toInt maps to position 0, the same item chosen when nothing is saved.
        FilterItem item = UgcSharedPreferences.getFilter();
        if (item != null && !TextUtils.isEmpty(item.id)) {
            int id = JavaTypesHelper.toInt(item.id, 1);
            int position = id - 1;
            mFilterController.setPosition(position);
        }else{
            mFilterController.setPosition(0);
        }
    }

    /**
     * Reports the saved filter to the listener as a non-user change with op 0, without touching
     * the controller or saving again.
     */
    public void initFilter() {
        FilterItem item = UgcSharedPreferences.getFilter();
        if (mListener != null) {
            mListener.changeFilter(item, false,0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom edge at full screen width and content height, and a
        // touch outside dismisses it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onFilterChanged(FilterItem filterItem, boolean isUserChange, int op) {
        if (mListener != null) {
            mListener.changeFilter(filterItem, isUserChange,op);
        }
        // Saved after the listener runs, so the next dialog built restores this choice in
        // initView.
        UgcSharedPreferences.setFilter(filterItem);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mListener != null) {
            // Integer progress becomes a float fraction: progress 75 gives 0.75.
            float sd = progress * 1.0f / SEEDBAR_MAX_VALUE;
            mListener.onFilterValueChanged(sd);
        }
        mFilterValueTv.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only reports the released seek bar to the analytics helper; no filter state changes
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    public void setFilterValue(float value) {
        if(mFilterValueSeekbar != null)
            mFilterValueSeekbar.setProgress((int)(value * SEEDBAR_MAX_VALUE));
    }

    public void setItemEnabel(boolean enabel) {
        mItemEnable = enabel;
        // While hidden the value is only stored; show() pushes it to the controller.
        if (isShowing()) {
            mFilterController.setItemEnable(enabel);
        }
    }

    public interface OnSelectFilterListener {
        public void changeFilter(FilterItem item, boolean isUserChange,int op);
        public void onFilterValueChanged(float value);
    }

    @Override
    public void show() {
        // The dialog is shown before the controller is touched, and the stored enable flag is
        // applied before the controller's own show.
        super.show();
        if (mFilterController != null) {
            mFilterController.setItemEnable(mItemEnable);
            mFilterController.show();
        }

    }

    public void release() {
    }

    public void setSelectedToLeftIndex() {
        if (mFilterController != null) {
            mFilterController.setSelectedToLeftIndex();
        }
    }
    public void setSelectedToRightIndex() {
        if (mFilterController != null) {
            mFilterController.setSelectedToRightIndex();
        }
    }
}
