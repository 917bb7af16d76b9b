/*
 * Centred confirmation dialog showing "<type> +1" above "奖励 <name> 同学". The two strings passed to
 * newInstance are stored in the arguments and read back when the view is bound. Tapping outside
 * closes it.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class RewardStudentsResultDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static final String ARG_TYPE = "KEY_TYPE";
    public static final String ARG_NAME = "KEY_NAME";
    private String typeName = "";
    private String userName = "";

    public static RewardStudentsResultDialog newInstance(String type, String name) {
        RewardStudentsResultDialog fragment = new RewardStudentsResultDialog();
        Bundle args = new Bundle();
        // Stored with putSerializable and read back with getString; both refer to the same bundle
        // entry, so the String comes back unchanged.
        args.putSerializable(ARG_TYPE, type);
        args.putSerializable(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        typeName = getArguments().getString(ARG_TYPE);
        userName = getArguments().getString(ARG_NAME);
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();
        // Without a window neither text is set, and the layout's own text stays.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, type "Focus" shows "Focus +1".
        holder.setText(R.id.tv_content,typeName+" +1");
        holder.setText(R.id.reward_user,"奖励 "+userName+" 同学");
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public int intLayoutId() {
        return R.layout.reward_student_result_dialog;
    }


}
