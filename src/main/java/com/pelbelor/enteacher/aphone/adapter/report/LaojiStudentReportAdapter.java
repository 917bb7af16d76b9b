/*
 * Builds the per-student report list, in which each HomeworkItemReportEntity row titles an item
 * type and stacks one line below it for every entry of its detail_report, separated by thin
 * dividers. The row's LinearLayout is cleared and refilled on each bind, so nested views are never
 * reused and always match the current item. Tapping a detail line calls the OnDetailClickListener
 * with that detail and its parent item. In custom-homework mode, tapping the title of an item with
 * exactly one detail does the same. The customHomework flag chooses between a completion badge on
 * each line and a title-level badge with an arrow.
 */
package com.pelbelor.enteacher.aphone.adapter.report;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class LaojiStudentReportAdapter extends BaseQuickAdapter<HomeworkItemReportEntity,BaseViewHolder> {
    /**
     * Set only by the three-argument constructor; the other constructors leave it false.
     */
    boolean customHomework;
    public LaojiStudentReportAdapter(@Nullable List<HomeworkItemReportEntity> data) {
        super(data);
    }

    public LaojiStudentReportAdapter(int layoutResId, @Nullable List<HomeworkItemReportEntity> data,boolean isCustormHomework) {
        super(layoutResId, data);
        this.customHomework = isCustormHomework;
    }
    public LaojiStudentReportAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Inflates with a null parent and assigns its own full-width, 53dp-high LinearLayout params,
     * since the view is later added to the row's LinearLayout. The name uses the English catalog
     * name and falls back to the Chinese one when the English name is empty.
     */
    private View createDetailView(HomeworkDetailReportEntity homeworkDetailReportEntity){
        View child = LayoutInflater.from(mContext).inflate(R.layout.item_laojireport_layout, null);
        int height = DensityUtil.dp2px(mContext, 53);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        child.setLayoutParams(layoutParams);
        TextView tv_laojireport_name = child.findViewById(R.id.tv_laojireport_name);
        tv_laojireport_name.setText(TextUtils.isEmpty(homeworkDetailReportEntity.catalog_en_name) ? homeworkDetailReportEntity.catalog_zh_name : homeworkDetailReportEntity.catalog_en_name);
        // The entity is stored as the tag so the click listener in convert can read it back from
        // the tapped view.
        child.setTag(homeworkDetailReportEntity);
        TextView tv_completestatus = child.findViewById(R.id.tv_normal_studentreport_status);
        ImageView img_laojireport_right = child.findViewById(R.id.img_laojireport_right);
        if (customHomework) {
            tv_completestatus.setVisibility(View.GONE);
            img_laojireport_right.setVisibility(View.GONE);
        }else {
            tv_completestatus.setVisibility(View.VISIBLE);
            img_laojireport_right.setVisibility(View.VISIBLE);
            // A score of 0 or more counts as completed, while a negative score such as -1 shows
            // 未完成.
            setCompleteStatus(tv_completestatus,homeworkDetailReportEntity.score >= 0);
        }
        return child;
    }

    private View createDivider(){
        View view = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.line_gray_e5e5e5));
        ((LinearLayout.LayoutParams)view.getLayoutParams()).setMargins(0, DensityUtils.dip2px(mContext, 5), 0, DensityUtils.dip2px(mContext, 5));
        return view;
    }

    /**
     * Sets text, colour and background together, which matters for the title badge held in the
     * recycled row holder.
     */
    private void setCompleteStatus(TextView tv_completestatus,boolean isCompelte){
        if (!isCompelte){
            tv_completestatus.setText("未完成");
            tv_completestatus.setTextColor(mContext.getResources().getColor(R.color.assist_tabtext));
            tv_completestatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_blue_2dp));
        }else {
            tv_completestatus.setText("已完成");
            tv_completestatus.setTextColor(mContext.getResources().getColor(R.color.assist_tab_remindtext));
            tv_completestatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_fff7ea_2dp));
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, final HomeworkItemReportEntity item) {
        TextView tv_studentreport_title = helper.getView(R.id.tv_laiji_studentreport_title);
        RelativeLayout rl_laoji_studentreport_title = helper.getView(R.id.rl_laoji_studentreport_title);
        TextView tv_laiji_studentreport_status = helper.getView(R.id.tv_laiji_studentreport_status);
        ImageView img_laoji_title_right = helper.getView(R.id.img_laoji_title_right);
        LinearLayout ll_laiji_studentreport = helper.getView(R.id.ll_laiji_studentreport);

        // A count suffix appears only for two or more details; with three the title reads the name
        // followed by (3).
        if (item.detail_report == null || item.detail_report.size() == 0) {
            tv_studentreport_title.setText(item.item_type_name);
        }else if (item.detail_report.size() == 1){
            tv_studentreport_title.setText(item.item_type_name);
        } else {
            tv_studentreport_title.setText(item.item_type_name + "  (" + item.detail_report.size() + ")");
        }
        // Clears the detail lines left from the holder's previous item before rebuilding.
        ll_laiji_studentreport.removeAllViews();

        if (item.detail_report != null) {
            for (int i = 0; i < item.detail_report.size(); i++) {
                View child = createDetailView(item.detail_report.get(i));
                ll_laiji_studentreport.addView(child);
                // A divider goes only between lines, so n details give n-1 dividers.
                if (i!= item.detail_report.size()-1){
                    ll_laiji_studentreport.addView(createDivider());
                }
                // Reads the detail from the view tag, passes the captured final parent item, and
                // does nothing if no listener is set.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (detailListener != null) {
                            detailListener.onDetailClick((HomeworkDetailReportEntity) v.getTag(), item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // The title badge shows only in custom-homework mode with exactly one detail, and its
        // content is filled in below.
        tv_laiji_studentreport_status.setVisibility(customHomework && item.detail_report != null && item.detail_report.size() == 1 ? View.VISIBLE : View.GONE);
        img_laoji_title_right.setVisibility(customHomework?View.VISIBLE:View.GONE);

        if (customHomework) {
            // The title listener is set only in custom mode, and titles with zero or several
            // details ignore the tap apart from tracking.
            rl_laoji_studentreport_title.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (detailListener != null) {
                        if (item.detail_report != null && item.detail_report.size() == 1) {
                            detailListener.onDetailClick(item.detail_report.get(0), item);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //仅有一个二级项时，标题栏显示该项的完成状态
            if (item.detail_report != null && item.detail_report.size()==1) {
                setCompleteStatus(tv_laiji_studentreport_status,item.detail_report.get(0).score >= 0);
            }
        }
    }

    /**
     * Null until setDetailClickListener is called, so every click checks it first.
     */
    OnDetailClickListener detailListener;

    public void setDetailClickListener(OnDetailClickListener lis) {
        this.detailListener = lis;
    }

    public interface OnDetailClickListener {
        void onDetailClick(HomeworkDetailReportEntity data, HomeworkItemReportEntity parent);
    }
}
