/*
 * Binds homework entries into report rows: position number, check mark, teacher tips, start and
 * end times, finished-versus-total student counts, a status label and a line saying which students
 * were assigned. convert sets each view on every bind, hiding optional ones first, because rows
 * are recycled. When the homework targets only some students, showGroupSummary builds a small HTML
 * string from the group list and renders it with Html.fromHtml. Clicks on the delete icon and the
 * main layout are registered as child clicks for the adapter's listener.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.GroupHomeworkDetialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

public class HomeworkClassDetailAdapter extends BaseQuickAdapter<HomeworkEntity, BaseViewHolder> {

    /**
     * Colour used in the font tag around the group count in the summary.
     */
    private final String defaultColor = "#000000";

    public HomeworkClassDetailAdapter(@Nullable List<HomeworkEntity> data) {
        super(R.layout.item_homework_report_class_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkEntity item) {

        // Layout position is zero-based, so the first row shows 1.
        helper.setText(R.id.tv_top_pos, helper.getLayoutPosition() + 1 + "");
        helper.setVisible(R.id.iv_check, item.check_status == 1);
        // Empty or null tips hide the message view and clear its text.
        helper.getView(R.id.tv_homework_message).setVisibility(TextUtils.isEmpty(item.teacher_tips) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_homework_message, TextUtils.isEmpty(item.teacher_tips) ? "" : String.format(Locale.CHINESE, mContext.getString(R.string.homework_message), item.teacher_tips.trim()));
        helper.setText(R.id.tv_begin_time, item.begin_time_str + "");
        helper.setText(R.id.tv_end_time, item.end_time_str + "");
        helper.setText(R.id.tv_finish_stu_count, item.has_finish_student_count + "人完成");
        helper.setText(R.id.tv_total_stu_count, "/共" + item.total_student_count + "人");
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.ll_main);

        TextView tv_is_doing = helper.getView(R.id.tv_is_doing);
        // Status 0, 1 and 2 map to not started, in progress and closed. Any other value leaves the
        // label as it was last bound.
        switch (item.homework_status) {
            case 0:
                helper.setText(R.id.tv_is_doing, "未开始");
                tv_is_doing.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_is_doing.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_gray_2dp));
                break;
            case 1:
                helper.setText(R.id.tv_is_doing, "进行中");
                tv_is_doing.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remindtext));
                tv_is_doing.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff7ea_2dp));
                break;
            case 2:
                helper.setText(R.id.tv_is_doing, "已截止");
                tv_is_doing.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_is_doing.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_gray_2dp));
                break;
            default:
                break;
        }

        // Hidden first so a recycled row never keeps the icon; only kind 101 turns it back on
        // below.
        helper.setVisible(R.id.iv_custormhomework, false);

        // setGone with true shows the kind mark and false removes it, so the mark appears only for
        // kinds other than 1 that have a name.
        if (item.homework_kind != 1 && !TextUtils.isEmpty(item.homework_kind_name)) {
            helper.setGone(R.id.tv_report_mark, true);
            helper.setText(R.id.tv_report_mark, item.homework_kind_name);
        } else {
            helper.setGone(R.id.tv_report_mark, false);
        }

        if (item.homework_kind == 101) {
            helper.setVisible(R.id.iv_custormhomework, true);
        }

        // Times arrive in seconds; multiplying by 1000L gives milliseconds in long arithmetic for
        // formatting.
        long begin_time = item.begin_time * 1000L;
        long end_time = item.end_time * 1000L;
        DateFormat dateFormat = TimeUtils.DATE_FORMAT;
        helper.setText(R.id.tv_beginandend_time, TimeUtils.formatTime(begin_time, dateFormat) + "—" + TimeUtils.formatTime(end_time, dateFormat));

        // 0 means every student; any other value triggers the group summary.
        if (item.if_part_students == 0){
            helper.setText(R.id.tv_homework_studentCount, "全部学生");
        }else{
            showGroupSummary(helper, item);
        }

    }

    /**
     * 显示分组摘要信息
     */
    private void showGroupSummary(BaseViewHolder helper, HomeworkEntity item){
        // Becomes true if any group covers only part of its students, which changes the closing
        // words.
        boolean includePart = false;
        List<GroupHomeworkDetialEntity> groupResultList = item.group_homework_detail_list;
        StringBuffer splitGrouName = new StringBuffer();

        // With a null list the text view is blanked, as for an empty list.
        if (groupResultList != null){
            for (int i = 0; i < groupResultList.size(); i++){
                if (groupResultList.get(i).getIf_part_students() == 1 ){
                    includePart = true;
                }

                // Names are joined with 、 and no separator follows the last one.
                if (i == groupResultList.size() - 1){
                    splitGrouName.append(groupResultList.get(i).getGroup_name());
                }else{
                    splitGrouName.append(groupResultList.get(i).getGroup_name() + "、");
                }
            }

            String checkNameStr = splitGrouName.toString();
            // Example: groups 第一组, 第二组, 第三组 and 第四组 join to 15 characters, which is above 14. The
            // first 11 characters, 第一组、第二组、第三组, are kept, and the line reads 第一组、第二组、第三组...等4组学生.
            if (checkNameStr.length() > 14){
                String newName = splitGrouName.substring(0, 11);
                splitGrouName.delete(0,checkNameStr.length());

                // Text is cut before escaping so an HTML entity is never split, and escaping keeps
                // group names from being read as markup by fromHtml.
                splitGrouName.append(TextUtils.htmlEncode(newName));
                splitGrouName.append("...等");
            }else{
                splitGrouName.delete(0,checkNameStr.length());
                splitGrouName.append(TextUtils.htmlEncode(checkNameStr));
                splitGrouName.append("等");
            }

            splitGrouName.append("<font color='"+defaultColor+"'>" + groupResultList.size() + "</font>");
            if (includePart){
                splitGrouName.append("组部分学生");
            }else{
                splitGrouName.append("组学生");
            }

            TextView groupDesc = helper.getView(R.id.tv_homework_studentCount);
            // An empty list would otherwise render 等0组学生.
            if (groupResultList.size() == 0){
                groupDesc.setText("");
            }else
                groupDesc.setText(Html.fromHtml(splitGrouName.toString()));
        } else {
            helper.setText(R.id.tv_homework_studentCount, "");
        }
    }

}
