/*
 * Lists the student families that one family member can be moved to, leaving out the family the
 * member already belongs to. newInstance stores the family list and the member as serialized
 * arguments. convertView calls bindViews, which reads the member, fills the header and then calls
 * setupRecyclerView. That order matters because the list filter compares each family against the
 * member's gid. Tapping a row hands the family to the move listener, and the add-new button passes
 * the member to the caller through its view tag.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class FamilyMemberMoveDialog extends BaseFragmentDialog {
    private static final String MEMBER_LISTS_KEY = "KEY_LISTS";
    private static final String MEMBER_FAMILY_KEY = "KEY_STUDENTFAMILY";

    private RecyclerView recyclerView;
    private TextView addNewButton;
    private TextView cancelButton;
    private TextView nameText;
    /**
     * Every family passed in, before the member's own family is filtered out.
     */
    private ArrayList<StudentFamilyEntity> members;
    /**
     * Set in bindViews from the arguments. setupRecyclerView needs it non-null.
     */
    private FamilyMemberEntity familyMember;

    /**
     * Package-private, and set through setMoveListener. If it is null, row taps do nothing.
     */
    MoveMemberListener moveListener;
    private View.OnClickListener addClickListener;

    /**
     * Both objects are put in the arguments bundle, so they must be Serializable.
     */
    public static FamilyMemberMoveDialog newInstance(ArrayList<StudentFamilyEntity> data, FamilyMemberEntity familyEntity) {
        Bundle args = new Bundle();
        args.putSerializable(MEMBER_LISTS_KEY, data);
        args.putSerializable(MEMBER_FAMILY_KEY, familyEntity);
        FamilyMemberMoveDialog fragment = new FamilyMemberMoveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public interface MoveMemberListener {
        void onSelect(StudentFamilyEntity member);
    }

    /**
     * 学生家庭列表适配器
     */
    public class MoveMemberAadapter extends BaseQuickAdapter<StudentFamilyEntity, BaseViewHolder> {

        /**
         * The row layout id comes from the caller, and the data is the already filtered list.
         */
        public MoveMemberAadapter(int layoutResId, @Nullable List<StudentFamilyEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentFamilyEntity studentFamilyEntity) {
            // Each row shows the family name and the student number, with a divider line under
            // every row except the last.
            TextView textView = helper.getView(R.id.tv_movemember_name);
            TextView numText = helper.getView(R.id.tv_movemember_num);
            View view = helper.getView(R.id.view_line);

            // Null entries are dropped before the list reaches this adapter, so this check is only
            // a second guard.
            if (studentFamilyEntity != null) {
                if (!TextUtils.isEmpty(studentFamilyEntity.student_name)) {
                    // A student named Li, for example, is shown as "Li家庭". An empty name shows a
                    // blank label.
                    textView.setText(studentFamilyEntity.student_name + "家庭");
                } else {
                    textView.setText("");
                }

                if (!TextUtils.isEmpty(studentFamilyEntity.student_no)) {
                    numText.setText("学号：" + studentFamilyEntity.student_no);
                } else {
                    numText.setText("");
                }
            }

            // With 3 rows, only the row at position 2 (3 - 1) hides its divider. INVISIBLE keeps
            // the divider's space, so every row has the same height.
            if (helper.getAdapterPosition() == getItemCount() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the list from the arguments, dropping null entries and the member's current family,
     * then wires the row taps.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast is unchecked and trusts newInstance to have stored an ArrayList of
            // families.
            members = (ArrayList<StudentFamilyEntity>) arguments.getSerializable(MEMBER_LISTS_KEY);
        }
        // A missing list becomes empty, so the dialog shows no rows instead of failing in the
        // loop.
        if(members == null){
            members = new ArrayList<>();
        }

        ArrayList<StudentFamilyEntity> familyMembers = new ArrayList<>();

        // For example, families with gids 5, 7 and 9 and a member with gid 7 leave the rows 5 and
        // 9.
        for (int i=0;i<members.size();i++){
            StudentFamilyEntity entity = members.get(i);
            if(entity == null) continue;
            if(entity.gid!=familyMember.gid) {
                familyMembers.add(members.get(i));
            }
        }

        MoveMemberAadapter memberAdapter = new MoveMemberAadapter(R.layout.item_dialog_movemember_layout, familyMembers);
        recyclerView.setAdapter(memberAdapter);
        // The position refers to the filtered list, so getItem returns the family that was shown,
        // not an index into members.
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is not dismissed here, so closing it after a move is up to the
                // listener.
                if (moveListener != null) {
                    StudentFamilyEntity member = memberAdapter.getItem(position);
                    moveListener.onSelect(member);
                }
            }
        });
    }

    private void bindViews(ViewHolder holder) {
        addNewButton = (TextView) holder.findView(R.id.tv_addnew_familymember);
        cancelButton = (TextView) holder.findView(R.id.tv_cancle);
        recyclerView = (RecyclerView) holder.findView(R.id.recyclerView_movefamilymember);
        nameText = (TextView) holder.findView(R.id.tv_addnew_familymember_name);

        // Assumes the arguments exist, which holds when the dialog comes from newInstance. The
        // member must be read before setupRecyclerView runs.
        familyMember = (FamilyMemberEntity) getArguments().getSerializable(MEMBER_FAMILY_KEY);
        nameText.setText(familyMember.show_name);

        // Tagging the button lets the shared listener read which member the add action is for.
        if(addClickListener != null){
            addNewButton.setTag(familyMember);
            addNewButton.setOnClickListener(addClickListener);
        }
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

        // Called last because it needs both the recycler view and familyMember to be assigned.
        setupRecyclerView();
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        bindViews(holder);
    }

    public void setMoveListener(MoveMemberListener lis) {
        this.moveListener = lis;
    }

    public void setAddClickListener(View.OnClickListener clickListener) {
        this.addClickListener = clickListener;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_move_familymember_layout;
    }
}
