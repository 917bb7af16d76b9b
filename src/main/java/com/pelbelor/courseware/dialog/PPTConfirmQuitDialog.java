/*
 * Two-button confirmation dialog: instance stores the message and button texts, the host attaches
 * a quit Runnable with setOnQuitClick, then calls show. Either button closes the dialog, and the
 * quit button runs the Runnable first. The lifecycle overrides only forward events to the
 * analytics helper.
 */
package com.pelbelor.courseware.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;

public class PPTConfirmQuitDialog extends DialogFragment {
    private String content;
    private String leftBt;
    private String rightBt;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;

    private Runnable onQuitClick;

    /**
     * The texts are kept only in fields, not in fragment arguments; a null text leaves its
     * TextView empty.
     */
    public static PPTConfirmQuitDialog instance(String content,String leftBt,String rightBt){
        PPTConfirmQuitDialog dialog = new PPTConfirmQuitDialog();
        dialog.content = content;
        dialog.leftBt = leftBt;
        dialog.rightBt = rightBt;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated (e.g. on rotation), the dialog has
        // lost its texts and the quit callback its host set, so it closes instead of showing empty
        // buttons whose quit does nothing.
        if (savedInstanceState != null && onQuitClick == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_ppt_confirm_quit, container, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the quit button runs the callback, before the dismissal; cancel just closes
                // the dialog.
                if (v.getId() == R.id.tv_quit) {
                    if (onQuitClick != null){
                        onQuitClick.run();
                    }
                }
                dismiss();
                // The click is reported to analytics after the dismiss is requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_quit).setOnClickListener(onClickListener);
        tvContent = view.findViewById(R.id.tv_content);
        tvLeft = view.findViewById(R.id.tv_cancel);
        tvRight = view.findViewById(R.id.tv_quit);
        tvContent.setText(content);
        tvLeft.setText(leftBt);
        tvRight.setText(rightBt);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public PPTConfirmQuitDialog setOnQuitClick(Runnable onQuitClick) {
        this.onQuitClick = onQuitClick;
        return this;
    }

    public PPTConfirmQuitDialog show(FragmentManager fm){
        // Unlike the bottom-sheet base class, this does not catch IllegalStateException, so
        // showing after the host's state was saved throws to the caller.
        show(fm,String.valueOf(System.currentTimeMillis()));
        return this;
    }

    /**
     * This override and the two below only pass lifecycle changes on to the analytics tracker.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
