/*
 * Dialog offering a choice between restarting and continuing, which reports the choice to an
 * IContinueListener passed in at creation. Each button closes the dialog and then calls the
 * matching listener method. It cannot be cancelled, so a choice is required, and the remaining
 * overrides forward lifecycle events to the analytics helper.
 */
package com.pelbelor.courseware.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;

public class PPTContinueDialog extends DialogFragment {

    private IContinueListener continueListener;
    
    /**
     * The listener is held only in a field; if it is null, or lost when the system rebuilds the
     * fragment, the buttons just close the dialog.
     */
    public static PPTContinueDialog instance(IContinueListener continueListener){
        PPTContinueDialog dialog = new PPTContinueDialog();
        dialog.continueListener = continueListener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_ppt_continue_last, container, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissal is requested before the listener runs, the opposite order from the
                // quit dialog.
                dismiss();

                if (v.getId() == R.id.tv_restart) {
                    if (continueListener != null){
                        continueListener.onRestart();
                    }
                }
                // The two ids differ, so each click runs at most one callback.
                if (v.getId() == R.id.tv_continue) {
                    if (continueListener != null){
                        continueListener.onContinue();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        view.findViewById(R.id.tv_restart).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_continue).setOnClickListener(onClickListener);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public PPTContinueDialog show(FragmentManager fm){
        // The time-based tag gives each show a distinct tag; an IllegalStateException from a late
        // show reaches the caller.
        show(fm,String.valueOf(System.currentTimeMillis()));
        return this;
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * onRestart and onContinue are called from the main thread, after the dismiss is requested.
     */
    public interface IContinueListener{
        void onRestart();
        void onContinue();
    }
}
