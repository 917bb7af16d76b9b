/*
 * Lets the user pick a family relationship from a list, with the entry whose id equals the
 * member's current role code marked. The list, role code and position come in through the
 * constructor rather than fragment arguments. convertView binds the cancel controls and then calls
 * setupRecyclerView. Tapping a row reports the entity to the listener and closes the dialog. The
 * position is only stored, so the caller can read it back later.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.RelationShipEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class FamilyMemberRelationShipDialog extends BaseFragmentDialog {

    private RecyclerView recyclerView;
    private TextView cancelButton;
    /**
     * Never read inside the dialog. It is kept only for the caller through getPosition and
     * setPosition.
     */
    private int position;

    /**
     * Compared against each entity id to decide which row starts out selected.
     */
    private int roleCode;

    /**
     * The caller's own list object. setSelect calls change the caller's entities directly.
     */
    private ArrayList<RelationShipEntity> relationShips;
    RelationShipSelectListener listener;


    /**
     * Created this way, the dialog has a null list, role code 0 and position 0, so
     * setupRecyclerView shows an empty list.
     */
    public FamilyMemberRelationShipDialog() {
    }

    public FamilyMemberRelationShipDialog(int pos,int role_code,ArrayList<RelationShipEntity> lists){
        this.roleCode = role_code;
        this.relationShips = lists;
        this.position = pos;
    }
    /**
     * Uses the field constructor, so the values live in fields and not in the arguments bundle.
     */
    public static FamilyMemberRelationShipDialog newInstance(int pos,int role_code,ArrayList<RelationShipEntity> lists) {
        return new FamilyMemberRelationShipDialog(pos,role_code,lists);
    }

    public interface RelationShipSelectListener {
        void onSelect(RelationShipEntity member);
    }

    /**
     * 关系列表适配器
     */
    public class RelationShipMemberAadapter extends BaseQuickAdapter<RelationShipEntity, BaseViewHolder>{

        /**
         * The data is the same list object held in relationShips.
         */
        public RelationShipMemberAadapter(int layoutResId, @Nullable List<RelationShipEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RelationShipEntity item) {
            TextView textView = helper.getView(R.id.tv_relationship_name);
            LinearLayout llContainer = helper.getView(R.id.ll_dialog_relationship);
            ImageView imageView = helper.getView(R.id.img_select_ok);

            textView.setText(item.getName());

            View view = helper.getView(R.id.line_view);

            // Hides the divider on the final row only. INVISIBLE keeps its space so the rows line
            // up.
            if (helper.getAdapterPosition() == getItemCount() -1){
                view.setVisibility(View.INVISIBLE);
            }else {
                view.setVisibility(View.VISIBLE);
            }

            // A selected entry gets a light grey background and a visible check mark. Every other
            // row is reset to white with the check hidden, so recycled rows do not keep an old
            // highlight.
            if(item.isSelect()){
                llContainer.setBackgroundColor(Color.parseColor("#F7F8F9"));
                imageView.setVisibility(View.VISIBLE);
            }else {
                llContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);



        // A missing list becomes empty, so the loop and adapter work on zero rows.
        if(relationShips == null){
            relationShips = new ArrayList<>();
        }

        // Only the first entity whose id equals roleCode is flagged. Flags already set on other
        // entities are left as they are.
        for (RelationShipEntity entity:relationShips){
            if(entity.getId()== roleCode){
                entity.setSelect(true);
                break;
            }
        }

        RelationShipMemberAadapter memberAdapter = new RelationShipMemberAadapter(R.layout.item_dialog_relationship, relationShips);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener the tap does nothing and the dialog stays open. With a
                // listener, the dialog closes right after the callback.
                if (listener != null) {
                    RelationShipEntity member = memberAdapter.getItem(position);
                    listener.onSelect(member);
                    dismiss();
                }
            }
        });
    }

    private void bindViews(ViewHolder holder) {
        cancelButton = (TextView) holder.findView(R.id.tv_cancle);
        recyclerView = (RecyclerView) holder.findView(R.id.recyclerView_relationship);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.findView(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Runs after recyclerView has been assigned above, since setupRecyclerView sets its layout
        // manager and adapter.
        setupRecyclerView();
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        bindViews(holder);
    }
    /**
     * Returns the position given at construction, or the last value passed to setPosition.
     */
    public int getPosition(){
        return position;
    }

    public void setPosition(int currentPos){
        position = currentPos;
    }

    public void setListener(RelationShipSelectListener lis) {
        this.listener = lis;
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_familymember_relationship;
    }
}
