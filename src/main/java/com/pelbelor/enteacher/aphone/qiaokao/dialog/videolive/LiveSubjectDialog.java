/*
 * Shows a single-choice list of subjects in a RecyclerView and highlights the row at the position
 * taken from the arguments. Tapping a row moves that position and redraws the list. Confirm hands
 * the full entry string and its 0-based position to the listener, then closes; cancel only closes.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.videolive;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.Arrays;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class LiveSubjectDialog extends BaseFragmentDialog {
    private RecyclerView recyclerView;
    private SubjectSelectListener listener;
    /**
     * 0-based index into subjects, shared by the adapter's highlight check and confirm.
     */
    private int selectedPosition;
    /**
     * The number prefix of each entry is one more than its array index, e.g. index 0 holds "1  数学"
     * and index 8 holds "9  历史".
     */
    private String[] subjects = {"1  数学", "2  英语", "3  语文", "4  物理", "5  化学", "6  生物", "7  政治", "8  地理", "9  历史"};

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        if (listener != null) {
            // The listener receives the whole entry, number prefix included, e.g. position 1
            // passes "2  英语" and 1.
            listener.onSubjectSelected(subjects[selectedPosition], selectedPosition);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, BaseQuickAdapter baseQuickAdapter1, View view, int i) {
        // Stores the tapped row; notifyDataSetChanged rebinds every row so the old highlight is
        // cleared and the new one drawn by convert. The second adapter argument is not used.
        selectedPosition = i;
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Bundle.getInt returns 0 when the key is missing, so newInstance starts on the first
        // entry.
        selectedPosition = getArguments().getInt(DEFAULT_POSITION);
        holder.setOnClickListener2(R.id.tv_btn_cancel, this::onCancelClick);
        holder.setOnClickListener2(R.id.tv_btn_confirm, this::onConfirmClick);
        recyclerView = (RecyclerView) holder.findView(R.id.rv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Backed by Arrays.asList, a fixed-size view over the subjects array.
        BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.qk_item_live_subject_dialog, Arrays.asList(subjects)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                TextView textView = ((TextView) baseViewHolder.itemView);

                // items are "<id>  <name>", show only the name
                textView.setText(s.split(" {2}")[1]);
                // Both branches set a colour because recycled rows keep their last background; the
                // selected row is grey, all others white.
                if (selectedPosition == baseViewHolder.getLayoutPosition()) {
                    baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
                } else {
                    baseViewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
        // The lambda passes the outer adapter along so onItemClick can refresh it.
        baseQuickAdapter.setOnItemClickListener((baseQuickAdapter1, view, i) -> {
            onItemClick(baseQuickAdapter, baseQuickAdapter1, view, i);
        });
    }

    /**
     * Returns this for chaining after a factory method.
     */
    public LiveSubjectDialog setOnSubjectSelectedListener(SubjectSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_live_subject;
    }

    /**
     * Stores no position, so the first subject is preselected.
     */
    public static LiveSubjectDialog newInstance() {
        Bundle bundle = new Bundle();
        LiveSubjectDialog instance = new LiveSubjectDialog();
        instance.setOutCancel(true);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The position should be a valid index into subjects, 0 to 8.
     */
    public static LiveSubjectDialog newInstanceWithPosition(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(DEFAULT_POSITION, position);
        LiveSubjectDialog instance = new LiveSubjectDialog();
        instance.setOutCancel(true);
        instance.setArguments(bundle);
        return instance;
    }

    private static final String DEFAULT_POSITION = "DEFAULT_POSITION";

    public interface SubjectSelectListener {
        void onSubjectSelected(String subject, int position);
    }
}
