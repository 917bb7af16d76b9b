/*
 * A dialog fragment with a transparent window that shows the lever tips layout. Only its button
 * writes the "known" flag to shared preferences before closing. Closing the dialog any other way,
 * such as by the back key, leaves the flag unset.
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

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.util.PPTSharedPreferencesUtil;

/**
 * Tips shown the first time a lever experiment opens. "Got it" records that the tips are known,
 * so PhPowerController does not show them again.
 */
public class PhLevelTipsDialog extends DialogFragment {

    public static PhLevelTipsDialog instance() {
        return new PhLevelTipsDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null here only while the fragment is shown as a dialog through
        // show().
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_ph_level_tips, container, false);
        view.findViewById(R.id.tv_level_tips_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismiss, using the context of the clicked view.
                PPTSharedPreferencesUtil.savePhLevelTipsKnow(v.getContext(), true);
                dismiss();
            }
        });
        return view;
    }

    public PhLevelTipsDialog show(FragmentManager supportFragmentManager) {
        // The fixed tag lets the fragment manager find this dialog again by name.
        show(supportFragmentManager, "PhLevelTipsDialog");
        return this;
    }
}
