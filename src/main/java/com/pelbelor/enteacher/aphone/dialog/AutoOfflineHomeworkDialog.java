/*
 * Lets the teacher enter a note of up to 200 characters for an offline homework item type, with a
 * live character counter. The item type entity comes from the arguments. onBindView shows its
 * name, attaches the counter watcher and preloads any existing offlineContent. Confirm trims the
 * text into the entity and then either removes or stores the entity's backup in HomeworkDataCache,
 * keyed by item_type_id. Both confirm and cancel dismiss the dialog and then notify the optional
 * OfflineDismissListener.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 描述: 线下作业题型输入备注
 */
public class AutoOfflineHomeworkDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static final String ARG_OFFLINE_ITEM_TYPE = "eventId";
    private HomeworkItemTypeEntity itemTypeEntity;
    TextView titleView;

    EditText contentEdit;

    TextView countView;

    /**
     * Optional callback set through setDismissListener. It is called after either button is
     * handled.
     */
    private OfflineDismissListener dismissListener;

    public static AutoOfflineHomeworkDialog newInstance(HomeworkItemTypeEntity itemTypeEntity) {
        AutoOfflineHomeworkDialog dialog = new AutoOfflineHomeworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_OFFLINE_ITEM_TYPE, itemTypeEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_auto_offline_homework;
    }


    /**
     * Attached before the preloaded text is set in onBindView, so the counter also reflects
     * existing content.
     */
    private void addCountWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 150 characters show "150/200". Anything longer shows "200/200" and
                // is then cut down below.
                if (contentEdit.getText().toString().length() <= 200) {
                    countView.setText(contentEdit.getText().toString().length()+ "/200");
                } else {
                    countView.setText("200/200");
                }

                if (contentEdit.getText().toString().length() > 200) {
                    // Keeps the first 200 characters and moves the cursor to the end. This setText
                    // triggers afterTextChanged again, but the length is then exactly 200, so no
                    // further truncation happens and the recursion stops.
                    contentEdit.setText(
                            contentEdit.getText().toString()
                                    .toCharArray(),
                            0, 200);
                    contentEdit.setSelection(200);
                }
            }
        });
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog) {
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        tvName.setText(itemTypeEntity.name);
        contentEdit = (EditText) holder.findView(R.id.et_leave_msg);
        countView = (TextView) holder.findView(R.id.tv_leave_msg_count);
        holder.setOnClickListener2(R.id.tv_confirm, this);
        holder.setOnClickListener2(R.id.tv_cancel, this);
        addCountWatcher();
        contentEdit.setText(itemTypeEntity.offlineContent);
        // The cursor is moved to the end only when there is preloaded text.
        if (!TextUtils.isEmpty(itemTypeEntity.offlineContent)) {
            contentEdit.setSelection(itemTypeEntity.offlineContent.length());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always supplies arguments, so itemTypeEntity is filled when the dialog is
        // built that way.
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_OFFLINE_ITEM_TYPE);
        }
    }

    public void setDismissListener(OfflineDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_confirm: {
                // Text made only of whitespace trims to empty, which counts as no note and removes
                // the backup entry.
                itemTypeEntity.offlineContent = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(itemTypeEntity.offlineContent)) {
                    HomeworkDataCache.removeBackupItem(itemTypeEntity.item_type_id);
                } else {
                    // The map has a single entry, from this item type's id to the entity.
                    Map<Integer, Object> backupMap = new HashMap<>();
                    backupMap.put(itemTypeEntity.item_type_id, itemTypeEntity);
                    HomeworkDataCache.putBackupData(itemTypeEntity, backupMap);
                }
                dismiss();
                break;
            }
        }
        // Runs for both cancel and confirm, after dismiss has been called.
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OfflineDismissListener {
        void onDismiss();
    }
}
