/*
 * Shows each handwriting question in a flow layout as a check box, labelled with its name and
 * checked from its isSel flag. Toggling a box reports the item's position and new state to the
 * listener set through setCheckChangeListener, then records the click for analytics. The adapter
 * never writes isSel back itself, so the listener has to keep the entity in step with the box.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class HandwritingQuestionAdapter extends TagAdapter<HandwritingQuestionEntity> {
    private Context context;
    public int selectedPosition;
    public CbClickListener checkChangeListener;

    public HandwritingQuestionAdapter(Context context, ArrayList<HandwritingQuestionEntity> question_list) {
        super(question_list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, HandwritingQuestionEntity question) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checkbox_hand_write, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.setText(question.name);
        // The checked state is restored before the listener is attached, so setting it from isSel
        // does not fire a callback.
        checkBox.setChecked(question.isSel);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is read when the change happens, so one set after the views were
                // built still gets events. With none set, only the analytics call runs.
                if (checkChangeListener != null) {
                    checkChangeListener.onCheckChanged(buttonView, position, isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        return view;
    }

    public void setCheckChangeListener(CbClickListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;

    }

    public interface CbClickListener {
        void onCheckChanged(CompoundButton checkBox, int position, boolean b);
    }

}
