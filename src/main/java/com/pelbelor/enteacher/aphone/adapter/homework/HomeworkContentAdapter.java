/*
 * Binds one row per homework content item: a title with a count in brackets, and beneath it a
 * vertical list of text lines built in code. Both the count and the lines depend on deal_type,
 * which decides whether detail reports, word ids or question ids are used. createItemView numbers
 * each detail report line and picks which name to show from deal_type and the subject id given to
 * the constructor. createCountView makes the single fallback line when there are no detail
 * reports.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.List;

public class HomeworkContentAdapter extends BaseQuickAdapter<HomeworkItemReportEntity, BaseViewHolder> {

    /**
     * Only set by the first constructor; the others leave it 0, so names follow the rule for
     * subjects other than 1 and 3 in createItemView.
     */
    private int subjectId;

    public HomeworkContentAdapter(int layoutResId, @Nullable List<HomeworkItemReportEntity> data, int subject_id) {
        super(layoutResId, data);
        subjectId = subject_id;
    }

    public HomeworkContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public HomeworkContentAdapter(@Nullable List<HomeworkItemReportEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemReportEntity item) {

        TextView text = helper.getView(R.id.tv_item_homeworkcontent_name);
        LinearLayout layout = helper.getView(R.id.ll_homeworkcontent);
        helper.getView(R.id.ll_homeworkcontent_complete).setVisibility(View.GONE);

        int summary_count = 0;
        // Types 1, 5, 6, 7, 9, 10 and 18 count detail reports, 3 and 4 count word ids, and 2
        // counts question ids. Any other type, or a null source, keeps 0.
        switch (item.deal_type) {
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 18:
                if (item.detail_report != null) {
                    summary_count = item.detail_report.size();
                }
                break;
            case 3:
            case 4:
                if (item.word_id_list != null) {
                    summary_count = item.word_id_list.length;
                }
                break;
            case 2:
                if (item.question_guid_list != null) {
                    summary_count = item.question_guid_list.length;
                }
                break;
        }

        // With no count only the type name shows; 5 words give name（5）.
        if (summary_count == 0) {
            text.setText(item.item_type_name);
        } else {
            text.setText(item.item_type_name + "（" + summary_count + "）");
        }

        // Cleared first because a recycled row still holds the lines added for its previous item.
        layout.removeAllViews();
        // Detail reports give one line each. Without them, a single total line is added from word
        // ids for types 3 and 4 or from question ids for every other type, and nothing is added if
        // that array is null or empty.
        if(item.detail_report!=null) {
            for (int i = 0; i < item.detail_report.size(); i++) {
                layout.addView(createItemView(item.detail_report.get(i), i, item));
            }
        }else{
            switch (item.deal_type) {
                case 3:
                case 4:
                    if(item.word_id_list!=null&&item.word_id_list.length!=0) {
                        layout.addView(createCountView(item.word_id_list.length));
                    }
                    break;
                default:
                    if(item.question_guid_list!=null&&item.question_guid_list.length!=0) {
                        layout.addView(createCountView(item.question_guid_list.length));
                    }
                    break;

            }
        }

    }


    /**
     * Callers pass only non-zero counts, so the line always gets the 8dp top margin; 12 questions
     * read 共12道题目.
     */
    private View createCountView(int count){
        TextView itemView = new TextView(mContext);
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linear.setMargins(0, count == 0 ? 0 : DensityUtil.dp2px(mContext, 8), 0, 0);
        itemView.setLayoutParams(linear);
        itemView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        itemView.setTextSize(14);

        itemView.setText("共" + count + "道题目");

        return itemView;
    }

    /**
     * count is the zero-based index. It sets the label number (index 0 shows 1.) and leaves the
     * first line without a top margin, while later lines get 8dp. The entity is stored as the
     * view's tag.
     */
    private View createItemView(HomeworkDetailReportEntity homeworkDetailReportEntity, int count, HomeworkItemReportEntity item) {
        TextView itemView = new TextView(mContext);
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linear.setMargins(0, count == 0 ? 0 : DensityUtil.dp2px(mContext, 8), 0, 0);
        itemView.setLayoutParams(linear);
        itemView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        itemView.setTextSize(14);
        itemView.setTag(homeworkDetailReportEntity);
        // Type 9 shows abc_book_name. Types 6, 7 and 18 show lesson_name, falling back to
        // catalog_en_name when it is empty. Other types show catalog_zh_name for subjects 1 and 3,
        // and otherwise catalog_en_name with catalog_zh_name as the fallback.
        if (item.deal_type == 9) {
            itemView.setText((count + 1) + "." + homeworkDetailReportEntity.abc_book_name);
        } else if (item.deal_type == 7
                || item.deal_type == 6
                || item.deal_type == 18
        ) {
            if (!TextUtils.isEmpty(homeworkDetailReportEntity.lesson_name)) {
                itemView.setText((count + 1) + "." + homeworkDetailReportEntity.lesson_name);
            } else {
                itemView.setText((count + 1) + "." + homeworkDetailReportEntity.catalog_en_name);
            }
        } else {
            if(subjectId == 1 || subjectId == 3){
                itemView.setText((count + 1) + "." + homeworkDetailReportEntity.catalog_zh_name);
            }else{
                itemView.setText((count + 1) + "." + (TextUtils.isEmpty(homeworkDetailReportEntity.catalog_en_name) ? homeworkDetailReportEntity.catalog_zh_name : homeworkDetailReportEntity.catalog_en_name));
            }
        }
        return itemView;
    }
}
