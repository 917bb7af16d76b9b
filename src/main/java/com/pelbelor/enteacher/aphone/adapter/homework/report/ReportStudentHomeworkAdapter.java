/*
 * Binds each homework item report to one row of a student's homework report list, through the
 * convert callback of BaseQuickAdapter. For each item, convert picks a count from fields that
 * depend on deal_type and appends it with a measure word to the title. It then fills
 * ll_homeworkcontent in one of two ways. With detail entries, it adds one inflated row per entry,
 * separated by dividers. Without them, it shows an item-level completion badge and, for deal types
 * 2, 3 and 4, a single score row. Clicks go to the optional OnHomeworkItemActionListener: detail
 * rows call onDetailClick, and the row container calls onItemClick or onItemPositionClick.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;

import image.fresco.FrescoHelper;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class ReportStudentHomeworkAdapter extends BaseQuickAdapter<HomeworkItemReportEntity, BaseViewHolder> {

    /**
     * May be null. Every click handler checks it when the click happens, so clicks without a
     * listener are still tracked but do nothing else. Setting it later also affects rows that are
     * already bound.
     */
    OnHomeworkItemActionListener listener;

    public void setListener(OnHomeworkItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The row layout passed here must contain every view id that convert looks up, such as
     * rl_homeworkcontent and ll_homeworkcontent.
     */
    public ReportStudentHomeworkAdapter(int layoutResId, @Nullable List<HomeworkItemReportEntity> data) {
        super(layoutResId, data);
    }

    public ReportStudentHomeworkAdapter(@Nullable List<HomeworkItemReportEntity> data) {
        super(data);
    }

    public ReportStudentHomeworkAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Runs on every bind of a recycled holder. It therefore resets the row first, clearing the
     * container click and the added child views, before rebuilding the row for the new item.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemReportEntity item) {

        TextView tv_item_homeworkcontent_name = helper.getView(R.id.tv_item_homeworkcontent_name);   //作业item名称
        LinearLayout ll_homeworkcontent_complete = helper.getView(R.id.ll_homeworkcontent_complete);
        TextView tv_normal_studentreport_status = helper.getView(R.id.tv_normal_studentreport_status);
        LinearLayout ll_homeworkcontent = helper.getView(R.id.ll_homeworkcontent);              //作业content图

        ImageView img_right_arrow = helper.getView(R.id.img_right_arrow);                       //右箭头
        View rl_homeworkcontent = helper.getView(R.id.rl_homeworkcontent);
        // Without this reset, a reused holder that now shows detail rows would keep the container
        // click of the item it showed before.
        rl_homeworkcontent.setOnClickListener(null);


        //item显示头部的名称
        int count = 0;
        // Each deal type counts a different field: detail_report size for 1, 5, 6, 7, 9, 10 and
        // 18; question_guid_list length for 2; word_id_list length for 3 and 4. Any other deal
        // type keeps count at 0. For example, deal_type 3 with 12 word ids gives the name followed
        // by "（12份）".
        switch (item.deal_type) {
            case 1:
            case 5:
                count = item.detail_report != null ? item.detail_report.size() : 0;
                break;
            case 2:
                count = item.question_guid_list != null ? item.question_guid_list.length : 0;
                break;
            case 6:
            case 7:
                count = item.detail_report != null ? item.detail_report.size() : 0;
                break;
            case 18:
                count=item.detail_report != null ? item.detail_report.size() : 0;
                break;
            case 3:
            case 4:
                count = item.word_id_list != null ? item.word_id_list.length : 0;
                break;
            case 9:
            case 10:
                count=item.detail_report != null ? item.detail_report.size() : 0;
                break;
        }
        // A null list, an empty list or a deal type that is not counted all lead here, and the
        // title shows the bare item_type_name.
        if (count==0)
        tv_item_homeworkcontent_name.setText(item.item_type_name);
        else
            tv_item_homeworkcontent_name.setText(item.item_type_name + "（" + count + getCountUnit(item.deal_type) + "）");

        // Child views from the previous bind must be dropped before the new rows are added, or
        // rows would pile up on reused holders.
        ll_homeworkcontent.removeAllViews();

        // Each detail row carries its own status badge, so the item-level completion layout is
        // hidden in this branch.
        if (item.detail_report != null && item.detail_report.size() != 0) {//有详细数据
            ll_homeworkcontent_complete.setVisibility(View.GONE);
            View contentItem = null;
            for (int i = 0; i < item.detail_report.size(); i++) {
                // Returns null for deal types that createItemView does not handle. For those types
                // nothing is added, and no divider or listener is attached.
                contentItem = createItemView(item.deal_type, item.detail_report.get(i), item, i);

                if (contentItem != null) {
                    ll_homeworkcontent.addView(contentItem);
                    // The detail is changed in place: it gets the parent's deal_type and a
                    // back-reference to the parent. This lets a listener that receives only the
                    // detail in onDetailClick reach its item.
                    item.detail_report.get(i).deal_type = item.deal_type;
                    item.detail_report.get(i).superData = item;
                    // The click handler reads the detail from the view's tag, not from the loop
                    // variable, so each row reports its own entry.
                    contentItem.setTag(item.detail_report.get(i));
                    contentItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                HomeworkDetailReportEntity data = (HomeworkDetailReportEntity) v.getTag();
                                listener.onDetailClick(data);
                            }
                            // Analytics tracking runs whether or not a listener is set.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // A divider goes after every row except the last. For example, three details
                    // produce row, divider, row, divider, row.
                    if (i != item.detail_report.size() - 1)
                        ll_homeworkcontent.addView(createDividerView());
                }

            }
        } else {//无详细数据

            // Here the badge reflects the item's own score: a score of 0 or more counts as
            // finished, and a negative score as not finished.
            ll_homeworkcontent_complete.setVisibility(View.VISIBLE);
            // Only deal types 2, 3 and 4 get a score row here. With a null detail, createItemView
            // sends them to createScoreViewWithoutStatus, and the adapter position is passed in
            // the count slot.
            View contentItem = (item.deal_type == 2 || item.deal_type == 3 || item.deal_type == 4)
                    ? createItemView(item.deal_type, null, item, helper.getAdapterPosition()) : null;
            setCompleteStatus(tv_normal_studentreport_status, item.score >= 0);
            if (contentItem != null) {
                ll_homeworkcontent.addView(contentItem);
                contentItem.setTag(item);
                // The click is attached to the outer container, not to the score row. The position
                // is read when the click happens, so it follows later inserts and removals; it is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                rl_homeworkcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            HomeworkItemReportEntity data = (HomeworkItemReportEntity) contentItem.getTag();
                            listener.onItemClick(data, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Item types with no details and no score row can only report their position.
                rl_homeworkcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemPositionClick(helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    /**
     * Maps a deal type to the Chinese measure word shown after the count, with "道" as the default.
     * Every deal type that convert counts has its own case here.
     */
    private String getCountUnit(int deal_type) {

        String unit = "道";
        switch (deal_type) {
            case 1:
            case 5:
                unit = "个";
                break;
            case 2:
            case 3:
            case 4:
                unit = "份";
                break;
            case 6:
            case 7:
            case 18:
                unit="篇";
                break;
            case 9:
            case 10:
                unit = "个";
                break;
        }
        return unit;
    }


    /**
     * 按作业类型创建内容item
     */
    private View createItemView(int deal_type, HomeworkDetailReportEntity detail, HomeworkItemReportEntity data, int count) {
        // Dispatches on deal_type to the matching row builder, and returns null for unlisted types
        // such as 8. For 2, 3 and 4, a null detail selects the item-level score view, and a
        // non-null detail selects the per-detail one.
        View contentItemView = null;
        switch (deal_type) {
            case 1:
                contentItemView = createMorningReadView(detail, count, deal_type);
                break;
            case 5:
                contentItemView = createDubCourseView(detail, count, data);
                break;
            case 7:
                contentItemView = createMorningReadView(detail, count, deal_type);
                break;
            case 6:
                contentItemView = createMorningReadView(detail,count,deal_type);break;
            case 18:
                contentItemView = createMorningReadView(detail,count,deal_type);
                break;
            case 2:
            case 3:
            case 4:
                if (detail == null)
                    contentItemView = createScoreViewWithoutStatus(data, count);
                else
                    contentItemView = createOnlyScoreView(detail, count);
                break;
            case 9:
                contentItemView = createDubCourseView(detail, count, data);
                break;
            case 10:
                contentItemView = createMathCommonView(detail, count);

                break;
        }
        return contentItemView;
    }

    /**
     * Builds the row for deal types 1, 6, 7 and 18. The detail must not be null, because its
     * fields are read directly.
     */
    private View createMorningReadView(HomeworkDetailReportEntity detail, int count, int deal_type) {
        View contentItem = LayoutInflater.from(mContext).inflate(R.layout.item_stu_report_morning_read, null);
        contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv_morning_read_unit_part = (TextView) contentItem.findViewById(R.id.tv_morning_read_unit_part);
        TextView tv_score = (TextView) contentItem.findViewById(R.id.tv_score);
        TextView tv_use_time = (TextView) contentItem.findViewById(R.id.tv_use_time);

        // Deal types 6, 7 and 18 prefer lesson_name. Otherwise, and for type 1, the label falls
        // back to catalog_en_name. If that name is digits only, catalog_zh_name is used instead,
        // or "" when the Chinese name is empty.
        if (deal_type == 7||deal_type == 6||deal_type == 18){
            if (!TextUtils.isEmpty(detail.lesson_name))
                tv_morning_read_unit_part.setText(detail.lesson_name);
            else
            tv_morning_read_unit_part.setText(TextUtils.isDigitsOnly(detail.catalog_en_name) ? TextUtils.isEmpty(detail.catalog_zh_name) ? "" : detail.catalog_zh_name : detail.catalog_en_name);
        }else
            tv_morning_read_unit_part.setText(TextUtils.isDigitsOnly(detail.catalog_en_name) ? TextUtils.isEmpty(detail.catalog_zh_name) ? "" : detail.catalog_zh_name : detail.catalog_en_name);


        TextView tv_use_time_tag = (TextView) contentItem.findViewById(R.id.tv_use_time_tag);
        TextView tv_score_tag = (TextView) contentItem.findViewById(R.id.tv_score_tag);

        TextView tv_normal_studentreport_status = (TextView) contentItem.findViewById(R.id.tv_normal_studentreport_status);


        // A negative score means not done: both values show a dash and the tag texts keep their
        // inflated defaults. The score is stored in hundredths and divided as an int, so 8550
        // shows "85分". spend_time is in seconds, so 125 shows "2分5秒", and 0 shows a dash.
        if (detail.score < 0) {
            tv_score.setText("—");
            tv_use_time.setText("—");
        } else {
            tv_score_tag.setText("得分：");
            tv_use_time_tag.setText("用时：");
            tv_score.setText(detail.score / 100 + "分");

            tv_use_time.setText(detail.spend_time > 0 ? detail.spend_time / 60 + "分" + detail.spend_time % 60 + "秒" : "—");
        }

        // The same score of 0 or more decides the row's status badge.
        setCompleteStatus(tv_normal_studentreport_status, detail.score >= 0);


        return contentItem;
    }

    /**
     * Builds the row for deal types 5 and 9, showing a title, an image, the score, the time and a
     * status badge. Score and time are formatted with the same rules as the morning-read row.
     */
    private View createDubCourseView(HomeworkDetailReportEntity detail, int count, HomeworkItemReportEntity data) {
        View contentItem = LayoutInflater.from(mContext).inflate(R.layout.item_stu_report_dub_course, null);
        contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_dub_title = (TextView) contentItem.findViewById(R.id.tv_dub_title);
        SimpleDraweeView iv_dub_icon = (SimpleDraweeView) contentItem.findViewById(R.id.iv_dub_icon);


        TextView tv_use_time_tag = (TextView) contentItem.findViewById(R.id.tv_use_time_tag);
        TextView tv_score_tag = (TextView) contentItem.findViewById(R.id.tv_score_tag);

        TextView tv_score = (TextView) contentItem.findViewById(R.id.tv_score);
        TextView tv_use_time = (TextView) contentItem.findViewById(R.id.tv_use_time);

        TextView tv_normal_studentreport_status = (TextView) contentItem.findViewById(R.id.tv_normal_studentreport_status);

        // The inflated layout params of the time tag are changed in place to add a 10dp left
        // margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_use_time_tag.getLayoutParams();
        params.setMargins(DensityUtils.dp2px(mContext, 10.0F), 0, 0, 0);

        if (detail.score < 0) {
            tv_score.setText("—");
            tv_use_time.setText("—");
        } else {

            tv_score.setText(detail.score / 100 + "分");

            tv_use_time.setText(detail.spend_time > 0 ? detail.spend_time / 60 + "分" + detail.spend_time % 60 + "秒" : "—");
        }

        setCompleteStatus(tv_normal_studentreport_status, detail.score >= 0);

        // The parent's deal_type picks the source: type 9 uses the abc_book name and image, and
        // other types use catalog_en_name and dub_image_url.
        if (data.deal_type == 9) {
            tv_dub_title.setText(detail.abc_book_name);
            iv_dub_icon.setImageURI(detail.abc_book_image);
        } else {
            tv_dub_title.setText(detail.catalog_en_name);
            iv_dub_icon.setImageURI(detail.dub_image_url);

        }
        return contentItem;
    }


    /**
     * 分割线
     */
    private View createDividerView() {
        View dividerView = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(mContext.getResources().getColor(R.color.line_gray_e5e5e5));
        ((LinearLayout.LayoutParams) dividerView.getLayoutParams()).setMargins(0, DensityUtils.dp2px(mContext, 5.0F), 0, DensityUtils.dp2px(mContext, 5.0F));
        return dividerView;
    }


    /**
     * 创建只显示分数的item
     */
    private View createOnlyScoreView(HomeworkDetailReportEntity detail, int count) {
        // Used for deal types 2, 3 and 4 when detail entries exist, one row per entry. Each row
        // has its own status badge, based on that entry's score.
        View contentItem = LayoutInflater.from(mContext).inflate(R.layout.item_stu_only_score, null);
        contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv_score = (TextView) contentItem.findViewById(R.id.tv_score);
        TextView tv_use_time = (TextView) contentItem.findViewById(R.id.tv_use_time);

        TextView tv_use_time_tag = (TextView) contentItem.findViewById(R.id.tv_use_time_tag);
        TextView tv_score_tag = (TextView) contentItem.findViewById(R.id.tv_score_tag);

        if (detail.score < 0) {
            tv_score.setText("—");
            tv_use_time.setText("—");
        } else {
            tv_score.setText(detail.score / 100 + "分");
            tv_use_time.setText(detail.spend_time > 0 ? detail.spend_time / 60 + "分" + detail.spend_time % 60 + "秒" : "—");
        }

        TextView tv_normal_studentreport_status = (TextView) contentItem.findViewById(R.id.tv_normal_studentreport_status);
        setCompleteStatus(tv_normal_studentreport_status, detail.score >= 0);

        return contentItem;
    }


    /**
     * 创建只显示分数并且没有完成状态的item
     */
    private View createScoreViewWithoutStatus(HomeworkItemReportEntity data, int count) {
        // Reuses the score-only layout but hides its status block, because convert already shows
        // an item-level badge in this branch. Score and time are read from the item itself, not
        // from a detail.
        View contentItem = LayoutInflater.from(mContext).inflate(R.layout.item_stu_only_score, null);
        contentItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentItem.findViewById(R.id.ll_report_completestatus).setVisibility(View.GONE);

        TextView tv_score = (TextView) contentItem.findViewById(R.id.tv_score);
        TextView tv_use_time = (TextView) contentItem.findViewById(R.id.tv_use_time);

        TextView tv_use_time_tag = (TextView) contentItem.findViewById(R.id.tv_use_time_tag);
        TextView tv_score_tag = (TextView) contentItem.findViewById(R.id.tv_score_tag);

        if (data.score < 0) {
            tv_score.setText("—");
            tv_use_time.setText("—");
        } else {
            tv_score.setText(data.score / 100 + "分");
            tv_use_time.setText(data.spend_time > 0 ? data.spend_time / 60 + "分" + data.spend_time % 60 + "秒" : "—");
        }

        return contentItem;
    }

    /**
     * Builds the row for deal type 10. The image URL is passed through FrescoHelper.httpUri before
     * loading.
     */
    private View createMathCommonView(HomeworkDetailReportEntity detail, int count) {

        View contentItem = LayoutInflater.from(mContext).inflate(R.layout.item_stu_report_math_common, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        contentItem.setLayoutParams(params);

        SimpleDraweeView iv_math_icon = (SimpleDraweeView) contentItem.findViewById(R.id.iv_math_icon);
        iv_math_icon.setImageURI(FrescoHelper.httpUri(detail.video_image_url));

        TextView tv_math_title = (TextView) contentItem.findViewById(R.id.tv_math_title);
        // The title order is the reverse of the other rows: catalog_zh_name is preferred.
        // catalog_en_name (or "" when empty) is used only when the Chinese name is digits only.
        tv_math_title.setText(TextUtils.isDigitsOnly(detail.catalog_zh_name) ? TextUtils.isEmpty(detail.catalog_en_name) ? "" : detail.catalog_en_name : detail.catalog_zh_name);

        TextView tv_score = (TextView) contentItem.findViewById(R.id.tv_score);
        TextView tv_use_time = (TextView) contentItem.findViewById(R.id.tv_use_time);

        TextView tv_use_time_tag = (TextView) contentItem.findViewById(R.id.tv_use_time_tag);

        // The changed params are set back on the view so the 10dp left margin takes effect.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_use_time_tag.getLayoutParams();
        params1.setMargins(DensityUtils.dp2px(mContext, 10.0F), 0, 0, 0);
        tv_use_time_tag.setLayoutParams(params1);


        if (detail.score < 0) {
            tv_score.setText("—");
            tv_use_time.setText("—");
        } else {
            tv_score.setText(detail.score / 100 + "分");
            tv_use_time.setText(detail.spend_time > 0 ? detail.spend_time / 60 + "分" + detail.spend_time % 60 + "秒" : "—");
        }

        TextView tv_normal_studentreport_status = (TextView) contentItem.findViewById(R.id.tv_normal_studentreport_status);
        setCompleteStatus(tv_normal_studentreport_status, detail.score >= 0);

        return contentItem;
    }


    /**
     * 设置完成状态
     */
    private void setCompleteStatus(TextView tv_complete_status, boolean isFinished) {

        // Switches the badge text, text colour and background between the not-finished and
        // finished styles. Both branches set all three, so a reused badge never keeps the previous
        // style.
        if (!isFinished) {
            tv_complete_status.setText("未完成");
            tv_complete_status.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
            tv_complete_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_blue_2dp));
        } else {
            tv_complete_status.setText("已完成");
            tv_complete_status.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remindtext));
            tv_complete_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff7ea_2dp));

        }

    }

    /**
     * Callbacks for the three kinds of row click. Each is called only when a listener is set.
     */
    public interface OnHomeworkItemActionListener {

        /**
         * Fires when the container is clicked for an item that has no details and has deal type 2,
         * 3 or 4. It receives the item from the score row's tag and the current adapter position.
         */
        void onItemClick(HomeworkItemReportEntity itemReportEntity, int itemPosition);

        /**
         * Fires when the container is clicked for an item that has no details and has any other
         * deal type.
         */
        void onItemPositionClick(int itemPosition);

        /**
         * Fires for a click on a detail row. Before the click, the detail's deal_type and
         * superData were filled from its parent item.
         */
        void onDetailClick(HomeworkDetailReportEntity itemReportEntity);
    }
}
