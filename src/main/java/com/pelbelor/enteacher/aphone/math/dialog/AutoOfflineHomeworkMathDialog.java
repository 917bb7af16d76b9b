/*
 * Dialog for typing free-form offline homework content for one item type, capped at 200 characters
 * with a live count. The entity arrives through the fragment arguments, and its current content
 * prefills the field. Confirming writes the trimmed text onto that entity and into the
 * HomeworkCache standby store, or removes the entry when the text is empty. Either button then
 * notifies the registered dismiss listener, which the list adapter uses to redraw.
 */
package com.pelbelor.enteacher.aphone.math.dialog;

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
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 *Description:添加自定义纸质作业
 */

public class AutoOfflineHomeworkMathDialog extends BaseFragmentDialog implements View.OnClickListener {


    EditText contentInput;
    TextView countText;

    /**
     * Bundle key under which newInstance stores the item type and onCreate reads it back.
     */
    public static final String ARG_ITEM_TYPE_ENTITY = "eventId";
    private HomeworkItemTypeEntity itemTypeEntity;
    TextView tipView;
    private DialogDismissListener dismissListener;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_auto_offline_homework_math;
    }
    public static AutoOfflineHomeworkMathDialog newInstance(HomeworkItemTypeEntity itemTypeEntity) {
        AutoOfflineHomeworkMathDialog dialog = new AutoOfflineHomeworkMathDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM_TYPE_ENTITY, itemTypeEntity);
        dialog.setArguments(args);
        return dialog;
    }


    // 限制输入最多200字并显示已输入字数
    private void initTextWatcher() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over the limit still shows 200/200. For example, pasting up to 250
                // characters shows 200/200, cuts the text to its first 200 characters and moves
                // the cursor to the end; that setText runs this callback again with length 200.
                if (contentInput.getText().toString().length() <= 200) {
                    countText.setText(contentInput.getText().toString().length() + "/" + 200);
                }else{
                    countText.setText(200 + "/" + 200);
                }
                if (contentInput.getText().toString().length() > 200) {
                    contentInput.setText(contentInput.getText().toString().toCharArray(), 0, 200);
                    contentInput.setSelection(200);
                }
            }
        });

    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        TextView title = (TextView) holder.findView(R.id.tv_name);
        title.setText(itemTypeEntity.name);
        contentInput = (EditText) holder.findView(R.id.et_leave_msg);
        countText = (TextView) holder.findView(R.id.tv_leave_msg_count);
        holder.setOnClickListener2(R.id.tv_confirm, this);
        holder.setOnClickListener2(R.id.tv_cancel, this);
        // The watcher is attached before the field is prefilled, so existing content updates the
        // counter at once; for example, 12 characters show 12/200.
        initTextWatcher();
        contentInput.setText(itemTypeEntity.offlineContent);
        if (!TextUtils.isEmpty(itemTypeEntity.offlineContent))
            contentInput.setSelection(itemTypeEntity.offlineContent.length());
    }

    public void setDismissListener(DialogDismissListener dialogDismiss) {
        this.dismissListener = dialogDismiss;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Because of the trim, whitespace-only input counts as empty and removes the item
                // from the standby store.
                itemTypeEntity.offlineContent = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(itemTypeEntity.offlineContent)) {
                    HomeworkCache.removeStandbyItem(itemTypeEntity.item_type_id);
                } else {
                    // Each save passes a one-entry map keyed by item_type_id, the same key that
                    // removal uses.
                    Map<Integer, Object> standbyItems = new HashMap<>();
                    standbyItems.put(itemTypeEntity.item_type_id, itemTypeEntity);
                    HomeworkCache.putStandbyData(itemTypeEntity, standbyItems);
                }
                dismiss();
                break;
        }
        // Runs after either the confirm or the cancel button, so the caller refreshes whether or
        // not the content changed.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback fired after the dialog's confirm or cancel handling.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments itemTypeEntity stays null, and bindView reads its name when the view
        // is built.
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity)getArguments().getSerializable(ARG_ITEM_TYPE_ENTITY);
        }
    }

}
