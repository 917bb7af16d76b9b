/*
 * One adapter class serves two list layouts and branches in convert on the layout id it was built
 * with. Recorded rows show either the pending-upload count or the three audit counters. Unrecorded
 * rows show grade, subject, term and material type labels plus the allocation time. A layout id
 * other than those two binds nothing.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CourseRecordAdapter extends BaseQuickAdapter<TaskVideoEntity, BaseViewHolder> {
    /**
     * Indexed by item.term, valid range 0 to 2.
     */
    private String[] termNames = new String[]{"(全)", "(上)", "(下)"};
    /**
     * Indexed by item.type, valid range 0 to 3.
     */
    private String[] typeNames = new String[]{"未知", "教材教辅", "试卷", "专题"};
    private SimpleDateFormat dateFormat;

    public CourseRecordAdapter(@LayoutRes int layoutResId, @Nullable List<TaskVideoEntity> data) {
        super(layoutResId, data);
        // For formatting, a three-letter year pattern prints the full year rather than two digits.
        dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm", Locale.CHINA);
    }

    private void bindRecordedVideo(BaseViewHolder helper, TaskVideoEntity item) {
        SimpleDraweeView imageView = helper.getView(R.id.sdv_cover_img);
        imageView.setImageURI(item.cover_img_url);

        helper.setText(R.id.tv_title, String.format(Locale.CHINA, "《%s》 %s%s", item.name, item.module_name, item.ques_name));
        // Pending uploads take priority. While any remain, only that count is shown and the second
        // status line is hidden. Otherwise the pending-audit, passed and failed counts appear
        // across both lines.
        if (item.upload_count > 0) {
            helper.setText(R.id.tv_status1, String.format(Locale.CHINA, "待上传（%d）", item.upload_count));
            helper.setVisible(R.id.tv_status2, false);
        } else {
            helper.setText(R.id.tv_status1, String.format(Locale.CHINA, "待审核（%d）  审核通过（%d）", item.audit_count, item.pass_count));
            helper.setVisible(R.id.tv_status2, true);
            helper.setText(R.id.tv_status2, String.format(Locale.CHINA, "审核不通过（%d）", item.no_pass_count));
        }
    }

    private void bindUnrecordedVideo(BaseViewHolder helper, TaskVideoEntity item) {
        SimpleDraweeView imageView = helper.getView(R.id.sdv_cover_img);
        imageView.setImageURI(item.cover_img_url);

        helper.setText(R.id.tv_title, String.format(Locale.CHINA, "《%s》 %s%s", item.name, item.module_name, item.ques_name));
        // Out-of-range codes are clamped before indexing, so term 5 shows "(下)" and term -1 shows
        // "(全)". The clamped value is written back into the item and stays in the data.
        if (item.term > termNames.length - 1) {
            item.term = termNames.length - 1;
        } else if (item.term < 0) {
            item.term = 0;
        }
        // Same clamping for type: 9 becomes 3, and a negative value becomes 0 ("未知").
        if (item.type > typeNames.length - 1) {
            item.type = typeNames.length - 1;
        } else if (item.type < 0) {
            item.type = 0;
        }
        helper.setText(R.id.tv_title2, String.format(Locale.CHINA, "%s%s %s %s", item.grade_name, item.subject_name, termNames[item.term], typeNames[item.type]));
        helper.setText(R.id.tv_time, "分配时间：" + dateFormat.format(item.allocate_time * 1000L));
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskVideoEntity item) {
        // The branch depends on the constructor's layout, so one adapter instance renders a single
        // kind of row.
        switch (mLayoutResId) {
            case R.layout.item_course_recorded_list: {
                bindRecordedVideo(helper, item);
                break;
            }
            case R.layout.item_course_unrecord_list: {
                bindUnrecordedVideo(helper, item);
                break;
            }
        }
    }
}
