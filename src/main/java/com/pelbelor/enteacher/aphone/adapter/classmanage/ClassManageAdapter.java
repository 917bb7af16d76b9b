/*
 * Drives an expandable list of class groups: each group row shows the group name, a "共N位学生"
 * student count, the group leader and an expand arrow, all taken from the ClassGroupEntity at that
 * position and its family_group_entities. Row taps and taps on the "more" icon go to one
 * ItemClickListener set through setItemClickListener, and a more-icon tap is forwarded only when
 * the ClassListEntity grants the current user rights. setGroupEntities and setClassEntity swap the
 * shared data in place without calling notifyDataSetChanged, so a redraw is up to the caller.
 * Child rows show a student's name and hot rate.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 班级管理 student
 *
 */
public class ClassManageAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ExpandableListView listView;
    /**
     * Group data behind every position; it is held as ArrayList, so the constructor's cast throws
     * ClassCastException for any other List implementation.
     */
    private ArrayList<ClassGroupEntity> groupEntities;
    /**
     * Supplies the admin teacher id and the teacher list that decide whether a more-icon tap is
     * forwarded. getCurrentTeacherInfo reads it without a null check, so it must be set before
     * rows with a non-zero group_id are drawn.
     */
    private ClassListEntity classEntity;

    public ClassManageAdapter(Context context, List<ClassGroupEntity> groupEntities, ExpandableListView listView, ClassListEntity classEntity) {
        this.context = context;
        this.groupEntities = (ArrayList<ClassGroupEntity>) groupEntities;
        this.listView = listView;
        this.classEntity = classEntity;
    }

    /**
     * A null group, a null list or an empty list all give 0, so the header reads "共0位学生" instead
     * of failing.
     */
    private int getFamilyCount(ClassGroupEntity entity) {
        if (entity != null && entity.family_group_entities != null && entity.family_group_entities.size() != 0) {
            return entity.family_group_entities.size();
        }
        return 0;
    }

    /**
     * Returns the first student whose if_head_man is 1. It returns null when the group or its list
     * is missing or no student matches, and getGroupView then hides the leader line.
     */
    private StudentFamilyEntity getLeaderEntity(ClassGroupEntity entity) {
        StudentFamilyEntity familyEntity = null;
        if (entity != null && entity.family_group_entities != null && entity.family_group_entities.size() != 0) {
            for (StudentFamilyEntity lowEntity : entity.family_group_entities) {
                if (lowEntity.if_head_man == 1) {
                    return lowEntity;
                }
            }
        }
        return familyEntity;
    }


    /**
     * Finds the class's teacher entry whose teacher_id equals the logged-in user id from
     * OauthApplicationLike. It returns null when the list is null, empty or has no match.
     */
    private ClassListEntity.TeacherInfo getCurrentTeacherInfo() {
        if (classEntity.teacher_list != null && classEntity.teacher_list.size() != 0) {
            Iterator<ClassListEntity.TeacherInfo> iterator = classEntity.teacher_list.iterator();
            while (iterator.hasNext()) {
                ClassListEntity.TeacherInfo teacherInfo = iterator.next();
                if (teacherInfo.teacher_id == OauthApplicationLike.getUserId()) {
                    return teacherInfo;
                }
            }
        }
        return null;
    }

    public void setClassEntity(ClassListEntity classEntity) {
        this.classEntity = classEntity;
    }

    /**
     * Receives both row taps and more-icon taps; position is the group position, and the View
     * tells the two apart, since it is either the row or moreIcon.
     */
    public static interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty.
        return groupEntities == null ? 0 : groupEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ClassGroupEntity groupEntity = groupEntities.get(groupPosition);
        return 0;
    }

    @Override
    public ClassGroupEntity getGroup(int groupPosition) {
        // Indexes groupEntities directly, so an out-of-range position or a null list throws.
        return groupEntities.get(groupPosition);
    }

    @Override
    public StudentFamilyEntity getChild(int groupPosition, int childPosition) {
        // Requires the group's family_group_entities to be non-null and to hold childPosition.
        return groupEntities.get(groupPosition).family_group_entities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which fits hasStableIds returning false: an id changes whenever the
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }



    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Reuses the holder kept in the recycled row's tag and inflates item_group_manager only
        // when no view is passed in.
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_manager, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        ClassGroupEntity groupEntity = getGroup(groupPosition);
        // An empty or null name clears the text, so a recycled row does not keep the previous
        // group's name.
        if (!TextUtils.isEmpty(groupEntity.group_name)) {
            holder.nameText.setText(groupEntity.group_name);
        } else {
            holder.nameText.setText("");
        }

        // Builds the count text, e.g. 4 students give "共4位学生". The same buffer is then cleared and
        // reused for the leader line.
        StringBuffer sb = new StringBuffer();
        sb.append("共" + getFamilyCount(groupEntity) + "位学生");

        if (!TextUtils.isEmpty(sb.toString())) {
            holder.contentText.setText(sb.toString());
            sb.delete(0, sb.length());
            StudentFamilyEntity studentFamilyEntity = getLeaderEntity(groupEntity);
            if (studentFamilyEntity != null) {
                // With a leader the buffer becomes "组长：" plus student_name. Without one it stays
                // empty, and both the leader text and its separator are hidden.
                sb.append("组长：" + studentFamilyEntity.student_name);
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                holder.leaderText.setVisibility(View.VISIBLE);
                holder.spitLeaderView.setVisibility(View.VISIBLE);
                holder.leaderText.setText(sb.toString());
            } else {
                holder.leaderText.setVisibility(View.GONE);
                holder.spitLeaderView.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
            holder.leaderText.setVisibility(View.GONE);
            holder.spitLeaderView.setVisibility(View.GONE);
        }

        // A group_id of 0 hides the more icon. In both branches a row tap forwards groupPosition,
        // and each bind attaches a new listener so it captures the current position.
        if (getGroup(groupPosition).group_id == 0) {
            holder.moreIcon.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, groupPosition);
                    }
                    // Reports the click to the Sensors Data analytics SDK after the app callback
                    // has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.moreIcon.setVisibility(View.VISIBLE);
            ClassListEntity.TeacherInfo teacherInfo = getCurrentTeacherInfo();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, groupPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Forwards the tap only when the current user is the class's admin teacher or has a
        // teacher entry with group_purview 1; otherwise the tap is only tracked. The check runs at
        // tap time, so it uses whatever classEntity is current then.
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClassListEntity.TeacherInfo teacherInfo = getCurrentTeacherInfo();
                if (classEntity.admin_teacher_id == OauthApplicationLike.getUserId() || (teacherInfo != null && teacherInfo.group_purview == 1)) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(v, groupPosition);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sets the divider under each row. With 3 groups, positions 0 and 1 show it and position 2
        // hides it; with a single group, position 0 is also the last and hides it. INVISIBLE keeps
        // the line's space.
        if (groupPosition == 0) {
            if (getGroupCount() == 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (groupPosition == getGroupCount() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Expanded groups show the close arrow and collapsed groups show the open arrow.
        if (isExpanded) {
            holder.indicatorIcon.setImageResource(R.mipmap.icon_arrow_group_close);
        } else {
            holder.indicatorIcon.setImageResource(R.mipmap.icon_arrow_group_open);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_manage_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Shows real_name and the hot rate prefixed with "+", e.g. hot_rate 12 gives "+12".
        holder.name.setText(getChild(groupPosition,childPosition).real_name);
        holder.hotIndex.setText("+" + getChild(groupPosition,childPosition).hot_rate);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setGroupEntities(ArrayList<ClassGroupEntity> groupEntities) {
        this.groupEntities = groupEntities;
    }


    /**
     * Caches a group row's views so findViewById runs once per inflated row.
     */
    private static class GroupViewHolder {
        public View itemView;

        public TextView contentText;
        public TextView leaderText;
        public TextView nameText;
        public View lineView;
        public View spitLeaderView;
        public ImageView moreIcon;
        private ImageView  indicatorIcon;

        public GroupViewHolder(View v) {
            itemView = v;
            contentText = (TextView) v.findViewById(R.id.item_group_manager_content);
            leaderText = (TextView) v.findViewById(R.id.item_group_manager_leader);
            spitLeaderView = v.findViewById(R.id.item_group_manager_spitleader);
            nameText = (TextView) v.findViewById(R.id.item_group_manager_name);
            lineView = v.findViewById(R.id.view_groupmanager_line);
            moreIcon = (ImageView)v.findViewById(R.id.img_groupmanager_more);
            indicatorIcon = (ImageView) v.findViewById(R.id.iv_indicator);
        }
    }

    /**
     * getChildView writes only name and hotIndex; the other views are looked up here but not set
     * by this adapter.
     */
    private static class ChildViewHolder {
        private ImageView englishIcon;
        private ImageView chineseIcon;
        private ImageView mathIcon;
        private ImageView physicsIcon;
        private ImageView chemistryIcon;
        private ImageView biologyIcon;
        private ImageView politicsIcon;
        private ImageView geographyIcon;
        private ImageView historyIcon;
        private ImageView headmanIcon;
        private ImageView monitorIcon;
        private ImageView studyCommissaryIcon;

        private TextView name, hotIndex;
        private TextView moreText;

        private ChildViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.tv_stu_name);
            hotIndex = (TextView) v.findViewById(R.id.tv_hot_index);
            moreText = (TextView) v.findViewById(R.id.tv_more);

            headmanIcon = (ImageView) v.findViewById(R.id.headman_icon);
            monitorIcon = (ImageView) v.findViewById(R.id.monitor_icon);
            studyCommissaryIcon = (ImageView) v.findViewById(R.id.study_commissary_icon);

            mathIcon = (ImageView) v.findViewById(R.id.subject_math_icon);
            englishIcon = (ImageView) v.findViewById(R.id.subject_en_icon);
            chineseIcon = (ImageView) v.findViewById(R.id.subject_chinese_icon);
            physicsIcon = (ImageView) v.findViewById(R.id.subject_physics_icon);
            chemistryIcon = (ImageView) v.findViewById(R.id.subject_chemistry_icon);
            biologyIcon = (ImageView) v.findViewById(R.id.subject_biology_icon);
            politicsIcon = (ImageView) v.findViewById(R.id.subject_politics_icon);
            geographyIcon = (ImageView) v.findViewById(R.id.subject_geography_icon);
            historyIcon = (ImageView) v.findViewById(R.id.subject_history_icon);
        }
    }

    /**
     * One listener shared by row and more-icon taps; while it is null, taps are only tracked.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }
}
