/*
 * Binds editable family member rows: each row shows the role name looked up in relationShips and a
 * phone field that is locked for active members, and it forwards delete, move and name taps to an
 * OnFamilyActionListener. The user's own entry hides the move icon. When isSuperManager is false,
 * the edit controls are hidden and the phone field is disabled in every row. Roles stay blank
 * until setRelationShips supplies the list, which rebinds all rows.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.RelationShipEntity;
import com.pelbelor.enteacher.aphone.ui.EditFamilyEditText;

import java.util.ArrayList;

public class EditFamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberEntity, BaseViewHolder> {

    OnFamilyActionListener listener;
    private ArrayList<RelationShipEntity> relationShips;
    private boolean isSuperManager;

    public EditFamilyMemberAdapter(int layoutResId, boolean isSuperManager) {
        super(layoutResId);
        this.isSuperManager = isSuperManager;
    }

    /**
     * Linear search for the first relationship whose id matches role_code; returns "" when the
     * list is unset or nothing matches.
     */
    private String getRoleName(int role_code) {
        if (relationShips == null) {
            return "";
        }
        String resultStr = "";
        for (int i = 0; i < relationShips.size(); i++) {
            if (role_code == relationShips.get(i).getId()) {
                resultStr = relationShips.get(i).getName();
                break;
            }
        }
        return resultStr;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberEntity item) {
        ImageView deleteImageView = (ImageView) helper.getView(R.id.img_delete);
        ImageView adjustImageView = (ImageView) helper.getView(R.id.img_move);
        TextView roleView = (TextView) helper.getView(R.id.tv_familymember);
        ImageView downView = (ImageView) helper.getView(R.id.img_editfamily_down);
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_family_delete);
        roleView.setText(getRoleName(item.member_role));
        EditFamilyEditText phoneView = (EditFamilyEditText) helper.getView(R.id.et_familymember_phone);

        RelativeLayout nameLayout = (RelativeLayout) helper.getView(R.id.rl_editfamily_name);
        // The name tap reports this tag, so it carries the position at bind time, while delete and
        // move read getAdapterPosition when tapped, which is -1 if the holder has left the
        // adapter.
        nameLayout.setTag(helper.getAdapterPosition());
        phoneView.setmData(item);
        // An active_status of 1 locks the phone field in grey; any other value makes it editable.
        if (item.active_status == 1) {
            phoneView.setEnabled(false);
            phoneView.setTextColor(Color.parseColor("#91929B"));
        } else {
            phoneView.setEnabled(true);
            phoneView.setTextColor(Color.parseColor("#333333"));
        }
        if (item.isLocation) {//本人家庭信息不能移位
            adjustImageView.setVisibility(View.INVISIBLE);
        } else {
            adjustImageView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.phone)) {
            phoneView.setText(item.phone);
        } else {
            phoneView.setText("");//否则会复用
        }
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(helper.getAdapterPosition());
                }
                // Each click handler reports the click to Sensors Analytics auto-tracking after
                // notifying the listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        adjustImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.move(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        helper.getView(R.id.rl_editfamily_name).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNameClick((Integer) view.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This block must stay after the per-item settings above, because it overrides their
        // visibility and enabled state for non-managers.
        if (!this.isSuperManager) {//非管理员
            deleteImageView.setVisibility(View.GONE);
            adjustImageView.setVisibility(View.GONE);
            downView.setVisibility(View.GONE);
            phoneView.setEnabled(false);
        }
    }

    public ArrayList<RelationShipEntity> getRelationShips() {
        return relationShips;
    }

    /**
     * Calls notifyDataSetChanged so visible rows rebind and pick up the role names.
     */
    public void setRelationShips(ArrayList<RelationShipEntity> relationShips) {
        this.relationShips = relationShips;
        notifyDataSetChanged();
    }

    public void setListener(OnFamilyActionListener listener) {
        this.listener = listener;
    }

    /**
     * onDelete and move receive the current adapter position; onNameClick receives the position
     * stored in the name layout's tag.
     */
    public interface OnFamilyActionListener {
        void onDelete(int i);

        void move(int i);

        void onNameClick(int tag);
    }
}
