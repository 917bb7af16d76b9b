/*
 * Builds a student's homework report as a list of typed rows: a title row, then one row per task,
 * each with a layout and fields that depend on its type. The constructor maps each view type to a
 * layout, with several types sharing one, and convert switches on the view type to fill that
 * layout. Most task rows follow one rule. A negative ori_score means the task is not done and
 * clears the score and time labels. Otherwise the score is shown divided by 100, and spend_time,
 * in seconds, is shown as minutes and seconds. The grade and homework passed in are shared by
 * every row.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;

import java.util.List;

import image.fresco.FrescoHelper;

/**
 * 课程作业-查看课程-预览学生报告建单元作业背课文评分报告
 */

public class StudentReportAdapter extends BaseMultiItemQuickAdapter<StudentPreviewEntity, BaseViewHolder> {

    private final String tag = "StudentReportAdapter";
    private Context context;
    /**
     * Only 1 through 6 map to a grade name in getGradeName.
     */
    private int gradeId;//年级
    /**
     * Read only by the title row, to choose between the homework kind name and the catalog name.
     */
    private HomeworkEntity homework;

    /**
     * childData goes to the base adapter; each item's type should be one of the types registered
     * below.
     */
    public StudentReportAdapter(Context context, List<StudentPreviewEntity> childData, int grade_id,
            HomeworkEntity homeworkEntity) {
        super(childData);
        this.homework = homeworkEntity;
        // Every type must be registered before binding. The three reading types share the
        // morning-read layout, five types share the score-only layout, and animation lessons reuse
        // the dub layout.
        addItemType(StudentPreviewEntity.TYPE_TITLE, R.layout.item_stu_report_title);
        addItemType(StudentPreviewEntity.TYPE_COMMON_COURSE, R.layout.item_stu_report_morning_read);
        addItemType(StudentPreviewEntity.TYPE_SKILL_READ, R.layout.item_stu_report_morning_read);
        addItemType(StudentPreviewEntity.TYPE_RECITE_BOOK, R.layout.item_stu_report_morning_read);
        addItemType(StudentPreviewEntity.TYPE_DUB_COURSE, R.layout.item_stu_report_dub_course);
        addItemType(StudentPreviewEntity.TYPE_SPELL_WORD, R.layout.item_stu_only_score);
        addItemType(StudentPreviewEntity.TYPE_RECITE_WORD, R.layout.item_stu_only_score);
        addItemType(StudentPreviewEntity.TYPE_EXAM_PAPER, R.layout.item_stu_only_score);
        addItemType(StudentPreviewEntity.TYPE_HAND_WRITE, R.layout.item_stu_only_score);
        addItemType(StudentPreviewEntity.TYPE_NORISUKE_COURSE, R.layout.item_stu_only_score);
        addItemType(StudentPreviewEntity.TYPE_ABCTIME, R.layout.item_stu_report_dub_course);
        addItemType(StudentPreviewEntity.TYPE_MATH_COMMON, R.layout.item_stu_report_math_common);
        this.context = context;
        this.gradeId = grade_id;
    }

    /**
     * Builds the label for reading rows from the adapter's grade and the item's volume. For
     * example, grade 3 with volume 1 gives 三年级上册. A grade outside 1 to 6 adds nothing, so grade 7
     * with volume 2 gives just 下册.
     */
    private String getGradeName(StudentPreviewEntity item) {
        String name = "";

        switch (gradeId) {
            case 1:
                name += "一年级";
                break;
            case 2:
                name += "二年级";
                break;
            case 3:
                name += "三年级";
                break;
            case 4:
                name += "四年级";
                break;
            case 5:
                name += "五年级";
                break;
            case 6:
                name += "六年级";
                break;
        }
        name += getVolumeName(item.volume);
        return name;
    }

    private String getVolumeName(int volume) {
        String name = "";
        // Only volume 1 maps to 上册; every other value, including 0, gives 下册.
        if (volume == 1) {
            name += "上册";
        } else {
            name += "下册";
        }
        return name;
    }

    /**
     * 追加括号内课程数，颜色调整
     */
    private void setCourseCountText(TextView textView, String title, int count, String strs) {
        // For title 课文, count 3 and strs 篇, the markup is 课文（<font color='#05b9d3'>3</font>篇）,
        // which Html.fromHtml shows as 课文（3篇） with only the 3 colored.
        String tvTitle = title + "（";
        String tvCount = "<font color='#05b9d3'>" + count + "</font>";
        String tvStrs = strs + "）";
        textView.setText(Html.fromHtml(tvTitle + tvCount + tvStrs));
    }

    @Override
    protected void convert(final BaseViewHolder helper, StudentPreviewEntity item) {
        // There is no default case, so a view type not listed here gets no data bound.
        switch (helper.getItemViewType()) {
            //标题
            case StudentPreviewEntity.TYPE_TITLE:
                // Kind 1, or a null or empty kind name, falls back to the item's catalog name.
                if (homework.homework_kind != 1 && !TextUtils.isEmpty(homework.homework_kind_name)) {
                    helper.setText(R.id.tv_title, homework.homework_kind_name);
                } else {
                    helper.setText(R.id.tv_title, item.catalog_name);
                }
                break;
            //晨读
            case StudentPreviewEntity.TYPE_COMMON_COURSE:
            case StudentPreviewEntity.TYPE_RECITE_BOOK:
            case StudentPreviewEntity.TYPE_SKILL_READ:
                // Common course rows never get the grade label, and that view is hidden for them.
                // Skill read and recite book rows show the grade and volume.
                if (helper.getItemViewType() != StudentPreviewEntity.TYPE_COMMON_COURSE) {
                    helper.setText(R.id.tv_morning_read_title, getGradeName(item));
                }
                helper.getView(R.id.tv_morning_read_title).setVisibility(helper.getItemViewType() == StudentPreviewEntity.TYPE_COMMON_COURSE ? View.GONE : View.VISIBLE);
                helper.setText(R.id.tv_morning_read_unit_part, item.catalog_name);
                //用时
                if (item.ori_score < 0) {
                    helper.setText(R.id.tv_score, "未完成");
                    helper.setText(R.id.tv_score_tag, "");
                    helper.setText(R.id.tv_use_time_tag, "");
                    helper.setText(R.id.tv_use_time, "");
                } else {
                    helper.setText(R.id.tv_score_tag, "得分：");
                    helper.setText(R.id.tv_use_time_tag, "用时：");
                    // These three types show item.score / 100, not ori_score, so a stored 9000
                    // reads as 90 points. ori_score only decides whether the row counts as done.
                    helper.setText(R.id.tv_score, item.score / 100 + "分");
                    // spend_time in seconds becomes minutes and seconds; for example, 125 gives
                    // 2分5秒. Zero or less shows a dash.
                    helper.setText(R.id.tv_use_time, item.spend_time > 0 ? item.spend_time / 60 + "分" + item.spend_time % 60 + "秒" : "—");
                }
                break;
            //配音
            case StudentPreviewEntity.TYPE_DUB_COURSE:
                helper.setText(R.id.tv_dub_title, item.catalog_name);
                //用时
                if (item.ori_score < 0) {
                    helper.setText(R.id.tv_score, "未完成");
                    helper.setText(R.id.tv_score_tag, "");
                    helper.setText(R.id.tv_use_time_tag, "");
                    helper.setText(R.id.tv_use_time, "");
                    ((SimpleDraweeView) helper.getView(R.id.iv_dub_icon)).setImageURI(FrescoHelper.httpUri(item.dub_image_url));
                } else {
                    helper.setText(R.id.tv_score_tag, "得分：");
                    helper.setText(R.id.tv_use_time_tag, "用时：");
                    // From this type on, the score shown is ori_score / 100.
                    helper.setText(R.id.tv_score, item.ori_score / 100 + "分");
                    helper.setText(R.id.tv_use_time, item.spend_time > 0 ? item.spend_time / 60 + "分" + item.spend_time % 60 + "秒" : "—");
                    ((SimpleDraweeView) helper.getView(R.id.iv_dub_icon)).setImageURI(FrescoHelper.httpUri(item.dub_image_url));
                }
                break;
            //动画课
            case StudentPreviewEntity.TYPE_ABCTIME:
                // Animation lessons reuse the dub layout and its views, but take the cover from
                // abc_book_image.
                helper.setText(R.id.tv_dub_title, item.catalog_name);
                //用时
                if (item.ori_score < 0) {
                    helper.setText(R.id.tv_score, "未完成");
                    helper.setText(R.id.tv_score_tag, "");
                    helper.setText(R.id.tv_use_time_tag, "");
                    helper.setText(R.id.tv_use_time, "");
                    ((SimpleDraweeView) helper.getView(R.id.iv_dub_icon)).setImageURI(FrescoHelper.httpUri(item.abc_book_image));
                } else {
                    helper.setText(R.id.tv_score_tag, "得分：");
                    helper.setText(R.id.tv_use_time_tag, "用时：");
                    helper.setText(R.id.tv_score, item.ori_score / 100 + "分");
                    helper.setText(R.id.tv_use_time, item.spend_time > 0 ? item.spend_time / 60 + "分" + item.spend_time % 60 + "秒" : "—");
                    ((SimpleDraweeView) helper.getView(R.id.iv_dub_icon)).setImageURI(FrescoHelper.httpUri(item.abc_book_image));
                }
                break;
            //托马斯的学问
            case StudentPreviewEntity.TYPE_MATH_COMMON:
                // The icon is loaded from math_common_image after the branch, so it shows whether
                // or not the task is done.
                helper.setText(R.id.tv_math_title, item.catalog_name);
                //用时
                if (item.ori_score < 0) {
                    helper.setText(R.id.tv_score, "未完成");
                    helper.setText(R.id.tv_score_tag, "");
                    helper.setText(R.id.tv_use_time_tag, "");
                    helper.setText(R.id.tv_use_time, "");
                } else {
                    helper.setText(R.id.tv_score_tag, "得分：");
                    helper.setText(R.id.tv_use_time_tag, "用时：");
                    helper.setText(R.id.tv_score, item.ori_score / 100 + "分");
                    helper.setText(R.id.tv_use_time, item.spend_time > 0 ? item.spend_time / 60 + "分" + item.spend_time % 60 + "秒" : "—");
                }
                ((SimpleDraweeView) helper.getView(R.id.iv_math_icon)).setImageURI(FrescoHelper.httpUri(item.math_common_image));
                helper.setText(R.id.tv_math_title, item.catalog_name);
                break;
            //其他
            case StudentPreviewEntity.TYPE_SPELL_WORD:
            case StudentPreviewEntity.TYPE_RECITE_WORD:
            case StudentPreviewEntity.TYPE_EXAM_PAPER:
            case StudentPreviewEntity.TYPE_NORISUKE_COURSE:
                // These types share the score-only layout with handwriting rows, which do show
                // this view, so it is hidden here.
                TextView tv_morning_read_unit_part = helper.getView(R.id.tv_morning_read_unit_part);
                tv_morning_read_unit_part.setVisibility(View.GONE);
                //用时
                if (item.ori_score < 0) {
                    helper.setText(R.id.tv_score, "未完成");
                    helper.setText(R.id.tv_score_tag, "");
                    helper.setText(R.id.tv_use_time_tag, "");
                    helper.setText(R.id.tv_use_time, "");
                } else {
                    helper.setText(R.id.tv_score_tag, "得分：");
                    helper.setText(R.id.tv_use_time_tag, "用时：");
                    helper.setText(R.id.tv_score, item.ori_score / 100 + "分");
                    helper.setText(R.id.tv_use_time, item.spend_time > 0 ? item.spend_time / 60 + "分" + item.spend_time % 60 + "秒" : "—");
                }
                break;
            // Handwriting rows report only completion. The tags and time are blanked, and the unit
            // view shows the hand_write_statue_tip string. An ori_score of -1 or lower reads 未完成;
            // anything else reads 已完成.
            case StudentPreviewEntity.TYPE_HAND_WRITE:
                TextView unit_part = helper.getView(R.id.tv_morning_read_unit_part);
                unit_part.setVisibility(View.VISIBLE);
                unit_part.setText(context.getResources().getString(R.string.hand_write_statue_tip));
                //只显示完成与否
                helper.setText(R.id.tv_score_tag, "");
                helper.setText(R.id.tv_use_time_tag, "");
                helper.setText(R.id.tv_use_time, "");
                if (item.ori_score <= -1) {
                    helper.setText(R.id.tv_score, "未完成");
                } else {
                    helper.setText(R.id.tv_score, "已完成");
                }
                break;
        }
    }
}
