/*
 * Binds award categories. Each row shows a star icon chosen by type, a description, an award
 * button and a grid of student names. A new ReportStatisticsNameAdapter is built on every bind and
 * filled from the item's student list. An empty list hides the grid, shows the empty text and
 * disables the button. Button taps go to the adapter's item-child click listener, which leaves the
 * award action to the caller.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.SelectableListAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;
import com.pelbelor.enteacher.aphone.ui.NoScrollGridView;

import java.util.List;

public class ReportStatisticsDetailAdapter extends BaseQuickAdapter<ReportStatisticsListEntity, BaseViewHolder> {
    /**
     * Used only to build the nested name adapter for each row.
     */
    private Context context;
    public ReportStatisticsDetailAdapter(@Nullable List<ReportStatisticsListEntity> data,Context context ) {
        super(R.layout.item_report_statistics_detail, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportStatisticsListEntity item) {
        NoScrollGridView gv_name = (NoScrollGridView) helper.getView(R.id.gv_name);
        helper.setImageResource(R.id.iv_icon,getStarIcon(item.type));
        helper.setText(R.id.iv_des,item.getDes());
        Button btn_award = helper.getView(R.id.btn_award);

        // isAward 0 enables the button and 1 selects it. Any other value leaves it neither enabled
        // nor selected.
        btn_award.setEnabled(item.isAward == 0);
        btn_award.setSelected(item.isAward == 1);


       if(item.isAward == 1){
           btn_award.setText("已奖励" );
       }else {
           btn_award.setText("写评语及发奖励" );
       }

       // enListBeen must not be null. Building a new name adapter on each bind keeps a recycled
       // row from showing another category's students.
       if(!item.enListBeen.isEmpty()){
           gv_name.setVisibility(View.VISIBLE);
           helper.setGone(R.id.tv_no_award,false);
           SelectableListAdapter<StudentStatisticsEntity,ReportStatisticsNameAdapter.ViewHolder> gv_name_adapter = new ReportStatisticsNameAdapter(context);
           gv_name_adapter.setItems(item.enListBeen);
           gv_name.setAdapter(gv_name_adapter);
       }else {
           // When there are no students, the button is disabled and shown as selected whatever
           // isAward is, overriding the state set above.
           btn_award.setEnabled(false);
           btn_award.setSelected(true);
           gv_name.setVisibility(View.GONE);
           helper.setGone(R.id.tv_no_award,true);
           helper.setText(R.id.tv_no_award,item.getEmptyDes());
       }

       // Registered on every bind, including the disabled case. A disabled button does not fire
       // clicks.
       helper.addOnClickListener(R.id.btn_award);
    }


    /**
     * Types 1 to 5 each map to their own star. Any other type falls back to the type 1 star.
     */
    private int getStarIcon(int type) {
        int imgRes = R.mipmap.ic_better_star;
        switch (type) {
            case 1:
                imgRes = R.mipmap.ic_better_star;
                break;
            case 2:
                imgRes = R.mipmap.ic_positive_star;
                break;
            case 3:
                imgRes = R.mipmap.ic_insist_star;
                break;
            case 4:
                imgRes = R.mipmap.ic_work_full_star;
                break;
            case 5:
                imgRes = R.mipmap.ic_group_excellent_star;
                break;
        }
        return imgRes;
    }
}
