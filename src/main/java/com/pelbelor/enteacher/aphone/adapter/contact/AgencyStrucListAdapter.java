/*
 * Lists one organisation level in a RecyclerView. Type 1 rows are departments with a choose area
 * and a "next level" link; type 2 rows are staff members with a choose icon, avatar, name and job
 * title. An item's isChoose sets its icon: 1 selected, 0 unselected, 2 not selectable. Taps on a
 * department's choose area or on a staff row go to DepartItemClickListener, and taps on "next
 * level" go to NextLevelClickListener. Both listeners get the item read back from the view tag and
 * the holder's layout position at tap time.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class AgencyStrucListAdapter extends BaseMultiItemQuickAdapter<AgencyEntity, BaseViewHolder> {
    private Context context;
    private DepartItemClickListener departItemClickListener;
    private NextLevelClickListener nextLevelClickListener;
    /**
     * Shared across binds. While true, the next staff row bound shows its divider and then clears
     * the flag; it starts as true.
     */
    private boolean showDivider;


    public AgencyStrucListAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(data);
        addItemType(1, R.layout.rv_item_organization_structure_level_detail_style_2);
        addItemType(2, R.layout.rv_item_organization_manager_style_2);
        this.context = context;
        showDivider = true;
    }

    /**
     * bind 部门
     * @param helper
     * @param item
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindDepartItem(BaseViewHolder helper, AgencyEntity item){
        // Looks up the views of the department row layout registered for type 1.
        ImageView chooseIcon = (ImageView) helper.getView(R.id.iv_choice);
        TextView tvOrgName = (TextView) helper.getView(R.id.tv_org_name);
        TextView tvMember = (TextView) helper.getView(R.id.tv_member_num);
        View linearLayout = helper.getView(R.id.ll_choice);
        View nextLevelView = helper.getView(R.id.ll_next_level);
        TextView tvNextLevel = (TextView) helper.getView(R.id.tv_next_level);
        ImageView ivNextLevelIcon = (ImageView) helper.getView(R.id.iv_next_level);



        tvOrgName.setText(item.name);
        // Selected (1) and not selectable (2) both disable the next-level link and grey out its
        // text and icon. Drilling down therefore works only from an unselected department (0).
        if (item.isChoose == 1){
            chooseIcon.setBackgroundResource(R.drawable.icon_mutiple_selected);
            nextLevelView.setEnabled(false);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.color_88489FFF));
            ivNextLevelIcon.setBackgroundResource(R.drawable.icon_organization_logo_gray);
        }else if (item.isChoose == 0){
            chooseIcon.setBackgroundResource(R.drawable.icon_unselect);
            nextLevelView.setEnabled(true);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.assist_tabtext));
            ivNextLevelIcon.setBackgroundResource(R.drawable.icon_organization_logo);
        }else if (item.isChoose == 2){
            chooseIcon.setBackgroundResource(R.drawable.icon_unelectable);
            nextLevelView.setEnabled(false);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.color_88489FFF));
            ivNextLevelIcon.setBackgroundResource(R.drawable.icon_organization_logo_gray);
        }
        tvOrgName.setText(item.name);
        // Shows the member count in parentheses, e.g. staff_count 8 gives "(8)".
        tvMember.setText("("+item.staff_count+")");
        // The next-level link appears only when the department has child departments or staff.
        if(hasSubItems(item)){
            nextLevelView.setVisibility(View.VISIBLE);
        }else{
            nextLevelView.setVisibility(View.GONE);
        }
        // The item is kept in the tag so the listener reads it at tap time. getLayoutPosition is
        // also read then, so it gives the row's current position.
        linearLayout.setTag(item);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(departItemClickListener != null){
                    departItemClickListener.onDepartItemClick(v,(AgencyEntity) v.getTag(),helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextLevelView.setTag(item);
        nextLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(nextLevelClickListener != null){
                    nextLevelClickListener.onNextLevelClick(v,(AgencyEntity) v.getTag(),helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * bind 老师或学生
     * @param helper
     * @param item
     */
    private void bindStaffItem(BaseViewHolder helper, AgencyEntity item){
        // Looks up the views of the staff row layout registered for type 2.
        View dividerView = helper.getView(R.id.divider_view);
        View staffView = helper.getView(R.id.ll_staff);
        ImageView chooseView = (ImageView) helper.getView(R.id.iv_choose);
        SimpleDraweeView ivMemberAvatar = (SimpleDraweeView) helper.getView(R.id.sdv_member_head_avatar);
        TextView tvMemberName = (TextView) helper.getView(R.id.tv_member_name);
        TextView tvMemberIdentity = (TextView) helper.getView(R.id.tv_member_identity);

        // After setShowDivider(true), the next staff bind shows the divider and every later staff
        // bind hides it, until the flag is set again.
        if(showDivider){
            dividerView.setVisibility(View.VISIBLE);
            showDivider = false;
        }else{
            dividerView.setVisibility(View.GONE);
        }
        if (item.isChoose == 1){
            chooseView.setBackgroundResource(R.drawable.icon_mutiple_selected);
        }else if (item.isChoose == 0){
            chooseView.setBackgroundResource(R.drawable.icon_unselect);
        }else if (item.isChoose == 2){
            chooseView.setBackgroundResource(R.drawable.icon_unelectable);
        }
        staffView.setTag(item);
        staffView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Staff taps use the same listener as department taps, so an implementation has to
                // tell them apart by the item's type.
                if(departItemClickListener != null){
                    departItemClickListener.onDepartItemClick(v,(AgencyEntity) v.getTag(),helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivMemberAvatar.setImageURI(FrescoHelper.httpUri(item.avatar_url));
        tvMemberName.setText(item.real_name);
        tvMemberIdentity.setText(item.job_title);
    }


    /**
     * Sums child departments and staff, e.g. child_count 0 and staff_count 3 give 3, so the result
     * is true; a null entity gives false.
     */
    public boolean hasSubItems(AgencyEntity departmentEntity){
        return departmentEntity != null && ((departmentEntity.child_count + departmentEntity.staff_count) > 0);
    }

    public void setDepartItemClickListener(DepartItemClickListener departItemClickListener){
        this.departItemClickListener = departItemClickListener;
    }

    /**
     * Carries the same API 21 annotation as bindDepartItem, which it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        // Null items are skipped, and types other than 1 and 2 bind nothing.
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 1:
                bindDepartItem(helper,item);
                break;
            case 2:
                bindStaffItem(helper,item);
                break;
            default:
                break;
        }
    }


    public static interface DepartItemClickListener{
        void onDepartItemClick(View v, AgencyEntity item, int position);
    }

    public void setNextLevelClickListener(NextLevelClickListener nextLevelClickListener){
        this.nextLevelClickListener = nextLevelClickListener;
    }

    /**
     * Setting true lets the next staff row bound show its divider again.
     */
    public void setShowDivider(boolean divider) {
        showDivider = divider;
    }

    public static interface NextLevelClickListener{
        void onNextLevelClick(View v, AgencyEntity item, int position);
    }

}
