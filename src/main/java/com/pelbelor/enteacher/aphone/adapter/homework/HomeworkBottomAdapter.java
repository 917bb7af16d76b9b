/*
 * Fills a popup list that summarises the chosen homework items. Each row shows the item name, the
 * selected count in a highlight color and a unit word chosen by the item's type, plus a remove
 * icon registered for child clicks.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;

import java.util.List;

/**
 * pop 窗口
 */
public class HomeworkBottomAdapter extends BaseQuickAdapter<HomeworkBottomBarEntity, BaseViewHolder> {
    private Context context;
    /**
     * Highlight color placed in the HTML font tag that wraps the count.
     */
    private final String selectedColor = "#0ebeb3";
    public HomeworkBottomAdapter(Context context, @Nullable List<HomeworkBottomBarEntity> data) {
        super(R.layout.item_homework_bottom_pop, data);
        this.context = context;
    }

    private void setCountText(TextView tv_content, String name, int selCount,String content) {
        // Only the count is wrapped in a font tag. For example, name Words, count 3 and suffix 个
        // give Words<font color='#0ebeb3'>3</font>个, which Html.fromHtml renders with just the 3
        // colored. name and content go through the same HTML parsing.
        String htmlText = "<font color='"+selectedColor+"'>" + selCount + "</font>";
        tv_content.setText(Html.fromHtml(name + htmlText + content));
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeworkBottomBarEntity item) {
        helper.addOnClickListener(R.id.iv_remove);
        TextView tv_content = helper.getView(R.id.tv_content);
        int type = item.type;
        // Types 1, 3, 4, 5 and 1000 use 个; type 10 uses 本; types 6 and 7 use 篇; types 2 and 11 use
        // 道. Any other type sets no text during this bind.
        switch (type) {
            case 1:
            case 4:
                setCountText(tv_content, item.name, item.sel_count,"个");
                break;
            case 3:
                setCountText(tv_content, item.name, item.sel_count,"个");
                break;
            case 5:
                setCountText(tv_content, item.name, item.sel_count,"个");
                break;
            case 1000:
                setCountText(tv_content, item.name, item.sel_count,"个");
                break;
            case 10:
                setCountText(tv_content, item.name, item.sel_count,"本");
                break;
            case 6:
                setCountText(tv_content, item.name, item.sel_count,"篇");
                break;
            case 7:
                setCountText(tv_content, item.name, item.sel_count,"篇");
                break;
            case 2:
            case 11:
                setCountText(tv_content, item.name, item.sel_count,"道");
                break;
        }
    }
}
