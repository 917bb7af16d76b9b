/*
 * Binds rows of a class member list for a RecyclerView and acts as a SectionIndexer for a letter
 * fast-scroller. In the parent view (isTeacher false), each row gets a name, an avatar and a run
 * of colored role badges that ends with "..." once the width budget taken from maxWidth is used
 * up. In the teacher view, a row gets an admin badge when the teacher is the class admin, plus a
 * line of subject initials. getSections scans the data once, records where each initial first
 * appears, and stores those positions and an index map in fields that getPositionForSection then
 * reads, so getSections must run before any section lookup.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassRolesEntity;
import com.pelbelor.enteacher.aphone.ui.fastscroll.SectionIndexMapper;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import zhl.common.utils.DensityUtils;

public class ClassMemberAdapter extends BaseQuickAdapter<ClassMemberEntity, ClassMemberAdapter.ClassMemberViewHolder> implements SectionIndexer {
    /**
     * First adapter position of each section, in the same order as the sections returned by
     * getSections; null until getSections runs.
     */
    private ArrayList<Integer> sectionPositions;
    /**
     * Replaced in getSections by only the section letters that occur in the data, in order of
     * first appearance.
     */
    private String sectionChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Maps an index in the returned sections array to an index in sectionPositions; rebuilt by
     * getSections through SectionIndexMapper.
     */
    private HashMap<Integer, Integer> sectionIndexMap = new HashMap<>();

    private boolean isTeacher;//班级成员:true为老师页面，false：家长页面
    private ArrayList<SubjectEntity> mSubjects;
    private ClassListEntity classListEntity;
    /**
     * Both constructors set this to 267dp in pixels; convert subtracts the name width and fixed
     * gaps from it to get the space left for role badges.
     */
    private int maxWidth = 0;//最大显示角色宽度
    private String[] roleColors = new String[]{"#7ED321", "#65C7FE", "#F5A623"};
    /**
     * Cursor into roleColors; -1 means the next call to nextRoleColor yields index 0.
     */
    private int roleColorIndex = -1;
    private Random random;

    public ClassMemberAdapter(int layoutResId, @Nullable List<ClassMemberEntity> data, boolean isTeacher, Context context, ClassListEntity entity) {
        super(layoutResId, data);
        this.isTeacher = isTeacher;
        maxWidth = DensityUtils.dip2px(context, 267);
        random = new Random();
        classListEntity = entity;
    }


    /**
     * Only this constructor sets mSubjects, and the teacher branch of convert builds the subject
     * line only when mSubjects is non-null, so rows from the other constructor never show
     * subjects.
     */
    public ClassMemberAdapter(int layoutResId, @Nullable List<ClassMemberEntity> data, boolean isTeacher, Context context, ArrayList<SubjectEntity> entities, ClassListEntity entity) {
        super(layoutResId, data);
        this.isTeacher = isTeacher;
        mSubjects = entities;
        maxWidth = DensityUtils.dip2px(context, 267);
        random = new Random();
        classListEntity = entity;
    }

    private SubjectEntity buildSubject(int id) {
        String name = ResourceConstants.getSubjectName(id);
        return new SubjectEntity(id, name);
    }

    /**
     * Advances the color cursor and wraps after the last of the three entries, so successive calls
     * give 0, 1, 2, 0, 1 and so on.
     */
    private int nextRoleColor() {
        roleColorIndex = roleColorIndex + 1;
        if (roleColorIndex > 2) {
            roleColorIndex = 0;
        }
        return roleColorIndex;
    }

    /**
     * Returns the first character of the subject name, the whole name when it has one character,
     * and "" for a null entity or an empty name.
     */
    private String getSubjectInitial(SubjectEntity subjectEntity) {
        if (subjectEntity == null) {
            return "";
        }
        if (!TextUtils.isEmpty(subjectEntity.subject_name)) {
            if (subjectEntity.subject_name.length() > 1) {
                return subjectEntity.subject_name.substring(0, 1);
            } else {
                return subjectEntity.subject_name;
            }
        }
        return "";
    }

    private TextView createEllipsisView() {
        TextView ellipsisView = new TextView(mContext);
        LinearLayout.LayoutParams ellipsisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ellipsisView.setTextColor(Color.parseColor("#999999"));
        ellipsisView.setTextSize(14);
        ellipsisView.setText("...");
        ellipsisView.setLayoutParams(ellipsisParams);
        return ellipsisView;
    }

    private TextView createRoleView(String content, int bgColor) {
        TextView roleTextView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int distance = DensityUtils.dip2px(mContext, 2);
        int topBottomDistance = DensityUtils.dip2px(mContext, 1);
        params.setMargins(distance, 0, 0, 0);
        roleTextView.setPadding(distance, topBottomDistance, distance, topBottomDistance);
        roleTextView.setTextSize(10);
        roleTextView.setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(distance);
        drawable.setColor(bgColor);
        roleTextView.setBackground(drawable);
        roleTextView.setLayoutParams(params);
        roleTextView.setText(content);
        return roleTextView;
    }

    /**
     * Uses the text bounds from the view's paint, so the width leaves out the view's padding and
     * margins; callers add those separately.
     */
    private int measureTextWidth(TextView textView, String content) {
        Rect rect = new Rect();
        final TextPaint paint = textView.getPaint();
        paint.getTextBounds(content, 0, content.length(), rect);
        return rect.width();
    }

    /**
     * Row views are reused, so every view touched here is reset on each bind: the initial header
     * is shown or hidden, and the role badges are cleared before new ones are added.
     */
    @Override
    protected void convert(ClassMemberViewHolder classMemberViewHolder, ClassMemberEntity item) {
        if (item.isFirstTitle()) {
            classMemberViewHolder.initials.setVisibility(View.VISIBLE);
            classMemberViewHolder.initials.setText(item.getFirstLetter());
        } else {
            classMemberViewHolder.initials.setVisibility(View.GONE);
        }

        classMemberViewHolder.roleLayout.removeAllViews();
        classMemberViewHolder.nameView.setText(item.getReal_name());
        classMemberViewHolder.avatarView.setImageURI(item.getAvatar_url());

        if (!isTeacher) {
            classMemberViewHolder.subjectView.setVisibility(View.GONE);
            List<String> roleNames = item.getClass_role_names();
            ArrayList<ClassRolesEntity> rolesEntities = new ArrayList<>();
            if (roleNames == null || roleNames.size() == 0) {
                //do nothing;
            } else {
                // Resetting per row makes each row's badges start from the first color, whatever
                // rows were bound before it.
                roleColorIndex = -1;
                for (String roleName : roleNames) {
                    ClassRolesEntity rolesEntity = new ClassRolesEntity(roleName, Color.parseColor(roleColors[nextRoleColor()]));
                    rolesEntities.add(rolesEntity);
                }
            }
            //计算出来真实的名字宽度
            int spaceWidth = 0;
            TextView nameView = classMemberViewHolder.nameView;
            int namewidth = measureTextWidth(nameView, nameView.getText().toString());
            spaceWidth = DensityUtils.dip2px(mContext, 14);
            // Worked example at density 1: with a 60px name, realMaxWidth is 267 - 60 - 10 - 14 =
            // 183.
            int realMaxWidth = this.maxWidth - namewidth - DensityUtils.dip2px(mContext, 10) - spaceWidth;
            spaceWidth = 0;
            // A badge is added while the running width plus its text width stays below
            // realMaxWidth; the running width then grows by the text width, both side paddings and
            // the 2dp margin. With 40px badges and realMaxWidth 183, the totals go 46, 92, 138,
            // 184, so four badges fit and the fifth becomes "..." and ends the loop.
            for (ClassRolesEntity entity : rolesEntities) {
                TextView roleView = createRoleView(entity.role_name, entity.bg_color);
                int roleWidth = measureTextWidth(roleView, roleView.getText().toString());
                if (spaceWidth + roleWidth < realMaxWidth) {
                    classMemberViewHolder.roleLayout.addView(roleView);
                    spaceWidth = spaceWidth + roleWidth + roleView.getPaddingLeft() * 2 + DensityUtils.dip2px(mContext, 2);//计算宽度
                } else {
                    TextView ellipsisView = createEllipsisView();
                    classMemberViewHolder.roleLayout.addView(ellipsisView);
                    break;
                }
            }
        } else {
            // The teacher view expects each item's data to be a ClassListEntity.TeacherInfo; the
            // cast throws for any other type.
            ClassListEntity.TeacherInfo teacherInfo = (ClassListEntity.TeacherInfo) item.getData();
            classMemberViewHolder.roleLayout.removeAllViews();
            if (teacherInfo != null && teacherInfo.teacher_id == classListEntity.admin_teacher_id) {
                TextView roleView = createRoleView("管理员", Color.parseColor("#F5A623"));
                classMemberViewHolder.roleLayout.addView(roleView);
            }
            if (mSubjects != null) {
                // The text is built as the prefix, then the main subject's initial followed by
                // "、", then the vice subjects' initials separated by "、". For example, main
                // initial X and vice initials Y and Z give prefix + "X、Y、Z"; with no vice subjects
                // it gives prefix + "X、", whose trailing mark is removed below.
                List<Integer> kemuList = item.getVice_subject_list();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("授课科目：");
                if (teacherInfo != null) {
                    SubjectEntity subjectEntity = buildSubject(teacherInfo.subject_id);
                    if (subjectEntity != null) {
                        stringBuffer.append(getSubjectInitial(subjectEntity) + "、");
                    }
                }
                if (kemuList != null && kemuList.size() != 0) {
                    for (int i = 0; i < kemuList.size(); i++) {
                        SubjectEntity subjectEntity = buildSubject(kemuList.get(i));
                        if (i != kemuList.size() - 1) {
                            if (subjectEntity != null) {
                                stringBuffer.append(getSubjectInitial(subjectEntity) + "、");
                            }
                        } else {
                            if (subjectEntity != null) {
                                stringBuffer.append(getSubjectInitial(subjectEntity));
                            }
                        }
                    }
                }
                // Only the bare prefix is left when there is no teacher info and no vice subjects;
                // the subject line is then hidden.
                if (TextUtils.isEmpty(stringBuffer.toString()) || stringBuffer.toString().equals("授课科目：")) {
                    classMemberViewHolder.subjectView.setVisibility(View.GONE);
                } else {
                    classMemberViewHolder.subjectView.setVisibility(View.VISIBLE);
                    if (stringBuffer.toString().endsWith("、")) {
                        classMemberViewHolder.subjectView.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
                    } else {
                        classMemberViewHolder.subjectView.setText(stringBuffer.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns the first letter of the item at position, or null when that entry is null; a
     * position outside the data throws from the list.
     */
    public String getInitialAt(int position) {
        ClassMemberEntity fixedSortModel = mData.get(position);
        if (fixedSortModel != null) {
            return fixedSortModel.getFirstLetter();
        }
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Reads sectionPositions and sectionIndexMap, which exist only after getSections has run; the
     * map turns the section index into a slot in sectionPositions holding that section's first
     * adapter position.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionPositions.get(sectionIndexMap.get(sectionIndex));
    }

    /**
     * Each item's section is the upper-cased first character of its initials, or "#" for any
     * character outside A–Z and a–z. Only the first item of each section is recorded, so initials
     * "b", "B", "3", "c" give sections B, #, C at positions 0, 2, 3. Initials that are null or
     * empty raise an exception, which is caught and files that item under "#".
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        ArrayList<String> sections2 = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        sectionPositions = new ArrayList<>();
        //获取首字母列表和开始位置
        for (int i = 0, size = getData().size(); i < size; i++) {
            try {

                String section = String.valueOf(mData.get(i).getInitials().charAt(0)).toUpperCase();
                char ch = mData.get(i).getInitials().charAt(0);
                if (ch < 'A' || ch > 'Z' && ch < 'a' || ch > 'z') {   //在java中char用单  引号
                    section = "#";
                }
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                    stringBuffer.append(section);
                }
            } catch (Exception e) {
                if (!sections.contains("#")) {
                    sections.add("#");
                    sectionPositions.add(i);
                    stringBuffer.append("#");
                }
            }

        }
        // sectionChars, and so sections2, hold the same one-character sections in the same order
        // as sections.
        sectionChars = stringBuffer.toString();

        for (int i = 0; i < sectionChars.length(); i++) {
            sections2.add(String.valueOf(sectionChars.charAt(i)));
        }
        sectionIndexMap = SectionIndexMapper.buildPositionMap(sections, sections2);
        return sections2.toArray(new String[0]);

    }

    /**
     * Draws a span as a rounded rectangle in bgColor, with the text in textColor inset 20px from
     * the rectangle's left edge.
     */
    class RoundBackgroundSpan extends ReplacementSpan {

        private int bgColor;
        private int textColor;

        public RoundBackgroundSpan(int bgColor, int textColor) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the text, so its color is saved here and
            // restored after drawing.
            int color = paint.getColor();
            paint.setColor(this.bgColor);
            float extR = 20;
            // The rectangle spans the text width plus 20px on each side and is inset 1px from the
            // line's top and bottom.
            RectF rectF = new RectF(x, top + 1, x + (int) paint.measureText(text, start, end) + 2 * extR, bottom - 1);
            canvas.drawRoundRect(rectF, 15.0F, 15.0F, paint);
            paint.setColor(this.textColor);
            canvas.drawText(text, start, end, x + extR, y, paint);
            paint.setColor(color);
        }

        /**
         * Reserves the measured text width plus a fixed 60px for the span.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text, start, end) + 60;
        }

    }

    /**
     * Looks up the five views of the row layout once per holder, so convert can set them without
     * repeated findViewById calls.
     */
    static class ClassMemberViewHolder extends BaseViewHolder {

        public TextView initials;
        public TextView nameView;
        public TextView subjectView;
        public LinearLayout roleLayout;
        public SimpleDraweeView avatarView;

        ClassMemberViewHolder(View view) {
            super(view);
            initials = view.findViewById(R.id.tv_initials);
            nameView = view.findViewById(R.id.tv_classmember_name);
            subjectView = view.findViewById(R.id.tv_classmember_subject);
            roleLayout = view.findViewById(R.id.ll_role);
            avatarView = view.findViewById(R.id.img_classmember);
        }

    }

}
