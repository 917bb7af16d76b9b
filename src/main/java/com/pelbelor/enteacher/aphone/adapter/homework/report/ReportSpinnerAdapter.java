/*
 * Binds spinner options. Each row shows its title; when select is 1 it also shows the selection
 * marker and uses white text, and otherwise grey text.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.report.SpinnerEntity;

import java.util.List;

public class ReportSpinnerAdapter extends BaseQuickAdapter<SpinnerEntity, BaseViewHolder> {
    /**
     * Both colours are resolved once, when the class loads, from the application context.
     * App.getAppContext must therefore be available before this adapter class is first used.
     */
    private static final int selectedTextColor = ContextCompat.getColor(App.getAppContext(), R.color.white);
    private static final int normalTextColor = ContextCompat.getColor(App.getAppContext(), R.color.line_gray_cccccc);
    public ReportSpinnerAdapter(@Nullable List<SpinnerEntity> data) {
        super(R.layout.item_report_spinner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpinnerEntity item) {
        helper.setText(R.id.tv_content, item.title);
        // setVisible hides the marker with INVISIBLE rather than GONE, so it keeps its space and
        // titles stay aligned across rows.
        helper.setVisible(R.id.tv_select, item.select == 1);
        helper.setTextColor(R.id.tv_content, item.select == 1 ? selectedTextColor : normalTextColor);
    }
}
