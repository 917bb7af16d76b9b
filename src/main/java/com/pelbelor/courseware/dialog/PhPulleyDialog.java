/*
 * The values travel through fragment arguments. instance stores the starting switch state and
 * weight, onCreateView fills the views from them, and a confirm click reads the views back and
 * hands both values to the listener. The weight falls back to the opening value when the field is
 * empty or not a number, and stays negative for a fixed pulley. The listener lives only in a
 * field, so a recreated fragment has none until setListener is called again.
 */
package com.pelbelor.courseware.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelbelor.courseware.R;

/**
 * Settings of the pulley experiments: whether the height lines are shown and, for a moving pulley,
 * the pulley's own weight. A negative weight (the fixed pulley has none) hides the weight row.
 * Both values are reported through PulleyListener on confirm.
 */
public class PhPulleyDialog extends DialogFragment {
    public interface PulleyListener {
        void onConfirm(boolean showHeightLine, float pulleyWeight);
    }

    private Switch switchHeightLine;
    private EditText etPulleyWeight;
    /**
     * Null until setListener is called; with no listener, confirm just closes the dialog.
     */
    private PulleyListener listener;

    public static PhPulleyDialog instance(boolean showHeightLine, float pulleyWeight) {
        PhPulleyDialog dialog = new PhPulleyDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showHeightLine", showHeightLine);
        bundle.putFloat("pulleyWeight", pulleyWeight);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_ph_pulley_setting, container, false);
        switchHeightLine = (Switch) view.findViewById(R.id.switch_height_line);
        etPulleyWeight = (EditText) view.findViewById(R.id.et_pulley_weight);
        // The default of true applies only when the key is missing, and instance always sets it.
        switchHeightLine.setChecked(getArguments().getBoolean("showHeightLine", true));
        float pulleyWeight = getArguments().getFloat("pulleyWeight", -1f);
        // For example, instance(true, -1f) hides the weight row, while instance(false, 2.5f) shows
        // "2.5" in the field.
        if (pulleyWeight < 0) {
            view.findViewById(R.id.ll_pulley_weight).setVisibility(View.GONE);
        } else {
            etPulleyWeight.setText(String.valueOf(pulleyWeight));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_confirm && listener != null) {
                    listener.onConfirm(switchHeightLine.isChecked(), readPulleyWeight());
                }
                // Cancel and confirm both close the dialog; only confirm reports a result.
                dismiss();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_confirm).setOnClickListener(onClickListener);
        // Back or an outside tap also closes the dialog, without calling the listener.
        setCancelable(true);
    }

    /**
     * An empty or unreadable entry keeps the weight the dialog was opened with.
     */
    private float readPulleyWeight() {
        // The opening weight is read again from the arguments, so every fallback returns exactly
        // what the dialog was opened with.
        float pulleyWeight = getArguments().getFloat("pulleyWeight", -1f);
        String text = etPulleyWeight.getText().toString().trim();
        // Traced cases: opened with 2.0, "" gives 2.0, "abc" gives 2.0 and "3.5" gives 3.5; opened
        // with -1, any text gives -1.
        if (pulleyWeight < 0 || TextUtils.isEmpty(text)) {
            return pulleyWeight;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return pulleyWeight;
        }
    }

    public void setListener(PulleyListener listener) {
        this.listener = listener;
    }

    public PhPulleyDialog show(FragmentManager supportFragmentManager) {
        // The tag comes from the current time, so each show uses a different tag.
        show(supportFragmentManager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
