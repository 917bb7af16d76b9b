/*
 * Renders one row per class group: its name, plus a summary of the member count and, if one
 * exists, the group leader's real name. The count and the leader are both derived from the group's
 * family_group_entities list through two helpers. Both helpers tolerate a null group or a null or
 * empty list.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.List;

public class GroupManagerAdapter extends BaseQuickAdapter<ClassGroupEntity, GroupManagerAdapter.ViewHolder> {
    public GroupManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GroupManagerAdapter(int layoutResId, @Nullable List<ClassGroupEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, ClassGroupEntity item) {
        helper.nameView.setText(item.group_name);

        StringBuffer contentStringBuffer = new StringBuffer();
        // The summary reads like "共N位学生", with " | 组长：" and the leader's name appended when a
        // leader exists, for example "共3位学生 | 组长：X".
        contentStringBuffer.append("共" + getMemberCount(item) + "位学生");
        StudentFamilyEntity studentFamilyEntity = findGroupLeader(item);

        if (studentFamilyEntity != null) {
            contentStringBuffer.append(" | ");
            contentStringBuffer.append("组长：" + studentFamilyEntity.real_name);
        }


        // The count prefix is always appended, so this check always passes and the text is always
        // set.
        if (!TextUtils.isEmpty(contentStringBuffer.toString())) {
            helper.contentView.setText(contentStringBuffer.toString());
        }
    }

    /**
     * Returns 0 for a null group or a null or empty member list, and otherwise the list size.
     */
    private int getMemberCount(ClassGroupEntity classMemberEntity) {
        int menberCount = 0;
        if (classMemberEntity != null && classMemberEntity.family_group_entities != null && classMemberEntity.family_group_entities.size() != 0) {
            menberCount = classMemberEntity.family_group_entities.size();
        }
        return menberCount;
    }

    /**
     * Returns the first member whose if_head_man is 1. It returns null when there is none, and
     * ignores any later members also flagged as leader.
     */
    private StudentFamilyEntity findGroupLeader(ClassGroupEntity classMemberEntity) {
        StudentFamilyEntity leaderStudentFamilyEntity = null;
        if (classMemberEntity != null && classMemberEntity.family_group_entities != null && classMemberEntity.family_group_entities.size() != 0) {
            for (StudentFamilyEntity studentFamilyEntity : classMemberEntity.family_group_entities) {
                if (studentFamilyEntity.if_head_man == 1) {
                    leaderStudentFamilyEntity = studentFamilyEntity;
                    break;
                }
            }
        }
        return leaderStudentFamilyEntity;
    }

    /**
     * Caches the row's sub-views once per holder so convert can set them directly.
     */
    public class ViewHolder extends BaseViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView contentView;
        public View lineView;
        public ImageView moreIcon;

        private ImageView indicatorIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentView = (TextView) itemView.findViewById(R.id.item_group_manager_content);
            nameView = (TextView) itemView.findViewById(R.id.item_group_manager_name);
            lineView = itemView.findViewById(R.id.view_groupmanager_line);
            moreIcon = (ImageView) itemView.findViewById(R.id.img_groupmanager_more);
            indicatorIcon = itemView.findViewById(R.id.iv_indicator);
        }


    }
}
