/*
 * Binds a list of class members, each wrapping a student record, into rows with an optional letter
 * header, name, student number, avatar and role names, and also serves as a SectionIndexer for a
 * letter fast-scroll bar. convert reads the neighbouring entries of the current data to decide
 * whether a row's divider shows, so the list is expected to be grouped by first letter.
 * getSections rebuilds sectionPositions and sectionIndexMap, which getPositionForSection then
 * reads, so it must run first. Row and child clicks are passed to a FamilyMemberClickListener set
 * through setMemberClickListener. Admin status is fixed at construction by comparing the class's
 * admin teacher id with the logged-in user id.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.ui.fastscroll.SectionIndexMapper;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;

public class FamilyMemberAdapter extends BaseQuickAdapter<ClassMemberEntity, FamilyMemberAdapter.FamilyMemberViewHolder> implements SectionIndexer {
    private int cardWidth;
    /**
     * Starts as the full alphabet plus '#'. getSections replaces it with only the sections found
     * in the data, in the order they first appear.
     */
    private String sectionLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * For each discovered section, the index in the data of its first entry. It stays null until
     * getSections runs.
     */
    private ArrayList<Integer> sectionPositions;
    /**
     * Maps a section index to an index into sectionPositions. It is rebuilt on every getSections
     * call.
     */
    private HashMap<Integer, Integer> sectionIndexMap = new HashMap<>();
    /**
     * Tag colours are picked in turn through nextTagColorIndex, which returns 0, 1, 2, 0, and so
     * on; the first call yields 0 because the index starts at -1.
     */
    private String[] tagColors = {"#7ED321", "#65C7FE", "#F5A623"};
    private int tagColorIndex = -1;
    /**
     * Decides whether child rows show the edit icon (admins) or become clickable themselves
     * (non-admins).
     */
    private boolean isAdmin = false;
    private ArrayList<SubjectEntity> subjects;
    private ClassListEntity classInfo;
    /**
     * This may be null; every call site checks it before use.
     */
    FamilyMemberClickListener memberClickListener;
    private Random random;
    /**
     * classInfo must not be null because its admin_teacher_id is read here. With this constructor,
     * subjects stays null.
     */
    public FamilyMemberAdapter(int layoutResId, @Nullable List<ClassMemberEntity> data, Context context, ClassListEntity classInfo) {
        super(layoutResId, data);
        // 267dp is converted to pixels for the current screen density.
        this.cardWidth = DensityUtils.dp2px(context, 267.0f);
        this.random = new Random();
        this.classInfo = classInfo;
        this.isAdmin = classInfo.admin_teacher_id == OauthApplicationLike.getUserId();
    }

    public FamilyMemberAdapter(int layoutResId, @Nullable List<ClassMemberEntity> data, Context context, ArrayList<SubjectEntity> subjects, ClassListEntity classInfo) {
        super(layoutResId, data);
        this.subjects = subjects;
        this.cardWidth = DensityUtils.dp2px(context, 267.0f);
        this.random = new Random();
        this.classInfo = classInfo;
        this.isAdmin = classInfo.admin_teacher_id == OauthApplicationLike.getUserId();
    }

    /**
     * Builds a subject from its code. The display name is looked up through ResourceConstants.
     */
    private SubjectEntity createSubjectEntity(int subjectCode) {
        String subjectName = ResourceConstants.getSubjectName(subjectCode);
        return new SubjectEntity(subjectCode, subjectName);
    }

    @Override
    protected void convert(final FamilyMemberViewHolder helper, ClassMemberEntity item) {
        // The letter header shows only on the entry flagged as first of its letter group, so one
        // header appears per group.
        if (item.isFirstTitle()) {
            helper.firstLetterView.setVisibility(View.VISIBLE);
            helper.firstLetterView.setText(item.getFirstLetter());
        } else {
            helper.firstLetterView.setVisibility(View.GONE);
        }
        TextView textView = (TextView) helper.getView(R.id.tv_family_memberlist);
        // The item's payload must be a StudentFamilyEntity, or the cast throws. When it is null,
        // none of the fields below are rebound, and the row keeps whatever a previous bind left in
        // the recycled holder.
        final StudentFamilyEntity teacherEntity = (StudentFamilyEntity) item.getData();
        if (teacherEntity != null) {
            helper.nameView.setText(teacherEntity.student_name);
            // A missing number clears the text, so a recycled row cannot show another student's
            // number.
            if (!TextUtils.isEmpty(teacherEntity.student_no)) {
                helper.studyNumView.setText("学号：" + teacherEntity.student_no);
            } else {
                helper.studyNumView.setText("");
            }
            helper.avatarView.setImageURI(teacherEntity.avatar_url);
            // The position is read at click time rather than bind time, so it stays correct after
            // rows shift.
            helper.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (memberClickListener != null) {
                        memberClickListener.onPositionSelected(helper.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            helper.editIcon.setVisibility(View.INVISIBLE);

            // Child views are cleared on every bind so a recycled holder shows no children from
            // its previous row.
            helper.childListLayout.removeAllViews();


            // Each role name is followed by a space, so two roles give "A B ". With no roles the
            // text view is cleared.
            StringBuilder builder = new StringBuilder();
            if (teacherEntity.member_list != null) {
                for (int i = 0; i < teacherEntity.member_list.size(); i++) {
                    builder.append(teacherEntity.member_list.get(i).role_name + " ");
                }
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                textView.setText(builder.toString());
            } else {
                textView.setText("");
            }


            // A divider is drawn only between two rows of the same letter group, and never on the
            // last row. For example, with letters A, A, B, row 0 shows its divider, row 1 hides it
            // (the next row is B), and row 2 hides it as the last row.
            int position = helper.getAdapterPosition();
            if (position == (getData().size() - 1)) {
                helper.dividerView.setVisibility(View.GONE);
            } else {
                if ((position + 1) == (getData().size() - 1)) {//倒數第二個項目需要判斷
                    int nextPostion = position + 1;
                    ClassMemberEntity next = getData().get(nextPostion);
                    if (next.getFirstLetter().equals(item.getFirstLetter())) {
                        helper.dividerView.setVisibility(View.VISIBLE);
                    } else {
                        helper.dividerView.setVisibility(View.GONE);
                    }
                } else {
                    int nextPostion = position + 1;
                    ClassMemberEntity next = getData().get(nextPostion);
                    if (next.getFirstLetter().equals(item.getFirstLetter())) {
                        helper.dividerView.setVisibility(View.VISIBLE);
                    } else {
                        helper.dividerView.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    /**
     * This returns null when the entry itself is null. A position outside the data throws from the
     * list lookup.
     */
    public String getFirstLetterAt(int position) {
        String text = null;
        ClassMemberEntity bean = getData().get(position);
        if (bean != null) {
            text = bean.getFirstLetter();
        }
        return text;
    }

    /**
     * Inflates a 70dp-high row for one family member; the avatar comes from the student record,
     * not the member. An inactive member (active_status 0) shows the not-activated label and no
     * edit icon. Active members show the edit icon only to admins.
     */
    private View createChildMemberView(FamilyMemberEntity familyMemberEntity, final StudentFamilyEntity teacherEntity, int position) {
        View childMemberView = LayoutInflater.from(mContext).inflate(R.layout.item_family_childmember, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 70.0f));
        childMemberView.setLayoutParams(layoutParams);
        TextView childNameView = childMemberView.findViewById(R.id.tv_familychild_name);
        if (!TextUtils.isEmpty(familyMemberEntity.show_name)) {
            childNameView.setText(familyMemberEntity.show_name);
        } else {
            childNameView.setText("");
        }
        SimpleDraweeView avatarView = childMemberView.findViewById(R.id.img_familychild_user);
        avatarView.setImageURI(teacherEntity.avatar_url);

        ImageView editIcon = childMemberView.findViewById(R.id.tv_familychild_move);
        TextView noactivation = childMemberView.findViewById(R.id.tv_familychild_noactivation);


        if (familyMemberEntity.active_status == 0) {
            noactivation.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.INVISIBLE);
        } else {
            if (isAdmin) {
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.INVISIBLE);
            }
            noactivation.setVisibility(View.INVISIBLE);
        }

        // Both entities are stored on the icon, keyed by view ids, so the click handler reads them
        // back from the clicked view instead of capturing them.
        editIcon.setTag(R.id.img_familychild_user, familyMemberEntity);
        editIcon.setTag(R.id.tv_familychild_move, teacherEntity);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (memberClickListener != null) {
                    memberClickListener.onChildSelected((FamilyMemberEntity) v.getTag(R.id.img_familychild_user), (StudentFamilyEntity) v.getTag(R.id.tv_familychild_move));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // For non-admins, the whole child row reports the position passed in at creation time.
        // That position is stored as a tag and is not recomputed on click.
        if (!isAdmin) {
            childMemberView.setTag(position);
            childMemberView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (memberClickListener != null) {
                        memberClickListener.onPositionSelected((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return childMemberView;
    }


    /**
     * Cycles through 0, 1 and 2, matching the three entries of tagColors.
     */
    private int nextTagColorIndex() {

        tagColorIndex++;
        if (tagColorIndex > 2) {
            tagColorIndex = 0;
        }
        return tagColorIndex;
    }


    /**
     * Returns "" for a null subject or an empty name, and otherwise the first character, so "Math"
     * gives "M".
     */
    private String getSubjectInitial(SubjectEntity subjectEntity) {

        if (subjectEntity == null) {
            return "";
        }
        if (TextUtils.isEmpty(subjectEntity.subject_name)) {
            return "";
        } else {
            if (subjectEntity.subject_name.length() > 1) {
                return subjectEntity.subject_name.substring(0, 1);
            } else {
                return subjectEntity.subject_name;
            }
        }
    }


    /**
     * Looks up the row's sub-views once per holder so convert can reach them without repeated
     * findViewById calls.
     */
    static class FamilyMemberViewHolder extends BaseViewHolder {
        public TextView firstLetterView;
        public TextView nameView;
        public LinearLayout childListLayout;
        public SimpleDraweeView avatarView;
        public ImageView editIcon;
        public View dividerView;
        public TextView studyNumView;
        public RelativeLayout titleLayout;

        FamilyMemberViewHolder(View view) {
            super(view);
            firstLetterView = (TextView) view.findViewById(R.id.tv_firstlette);
            nameView = (TextView) view.findViewById(R.id.tv_classmember_name);
            childListLayout = view.findViewById(R.id.ll_family_childmember);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_classmember);
            editIcon = (ImageView) view.findViewById(R.id.img_edit);
            dividerView = view.findViewById(R.id.view_lineview);
            studyNumView = view.findViewById(R.id.tv_classmember_studyNum);
            titleLayout = view.findViewById(R.id.rl_family_title);

        }
    }


    /**
     * Draws its text over a rounded background block. getSize reserves the text width plus 60px,
     * but the background covers only the text plus 40px (20px on each side), which leaves a 20px
     * gap after each tag.
     */
    class TagSpan extends ReplacementSpan {

        private int bgColor;
        private int textColor;

        /**
         * @param bgColor   背景色
         * @param textColor 字体颜色
         */
        public TagSpan(int bgColor, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // The font metrics are left untouched, so the line height does not change.
            return (int) paint.measureText(text, start, end) + 60;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            // 获取颜色
            int color = paint.getColor();
            // 设置标签背景色
            paint.setColor(bgColor);
            // 居左对齐
            float left = x;
            // 计算偏移值
            int padding = 20;

            // 绘制带圆角的背景
            RectF rectF = new RectF(left, top + 1, (int) paint.measureText(text, start, end) + padding * 2 + left, bottom - 1);
            // The corner radius is 15px, and the background is inset by 1px at the top and bottom
            // of the line.
            canvas.drawRoundRect(rectF, 15f, 15f, paint);

            // 设置字体颜色
            paint.setColor(textColor);
            // 绘制文字
            canvas.drawText(text, start, end, x + padding, y, paint);
            // The paint is shared with the surrounding text, so its original colour is restored
            // here.
            paint.setColor(color);
        }
    }

    /**
     * Walks the data in order and takes the first character of each entry's initials, upper-cased;
     * anything other than an ASCII letter becomes "#". Only the first occurrence of each section
     * records its position. For example, initials "li", "Lu", "wang", "3x" give sections L, W, #
     * at positions 0, 2, 3.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        ArrayList<String> showSections = new ArrayList<String>();
        StringBuffer sectionLetters = new StringBuffer();
        sectionPositions = new ArrayList<>();
        for (int i = 0, size = getData().size(); i < size; i++) {
            try {
                String section = String.valueOf(getData().get(i).getInitials().charAt(0)).toUpperCase();
                char bb = getData().get(i).getInitials().charAt(0);
                // The raw character is tested so that both lower- and upper-case letters count as
                // letters.
                if ((bb < 'A' || bb > 'Z') && (bb < 'a' || bb > 'z')) {
                    section = "#";
                }
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                    sectionLetters.append(section);
                }
            } catch (Exception w) {
                if (!sections.contains("#")) {
                    sections.add("#");
                    sectionPositions.add(i);
                    sectionLetters.append("#");
                }
            }

        }

        // showSections is built from the same characters, so it holds the same sections in the
        // same order as sections.
        this.sectionLetters = sectionLetters.toString();
        for (int i = 0; i < this.sectionLetters.length(); i++) {
            showSections.add(String.valueOf(this.sectionLetters.charAt(i)));
        }
        sectionIndexMap = SectionIndexMapper.buildPositionMap(sections, showSections);
        return showSections.toArray(new String[0]);
    }

    /**
     * Two lookups turn a section index into a data position. This requires getSections to have
     * run, and an index missing from sectionIndexMap makes the Integer unboxing fail.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int positionForSection = sectionPositions.get(sectionIndexMap.get(sectionIndex));
        return positionForSection;
    }

    /**
     * Every position maps to section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Measures the tight glyph bounds of the string in the view's paint, which can be narrower
     * than the text's advance width.
     */
    private int measureTextWidth(TextView textView, String textStr) {
        Paint paint = textView.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(textStr, 0, textStr.length(), bounds);
        return bounds.width();
    }

    /**
     * Builds a role tag: 10sp white text on a rounded background of the given colour. A 2dp value
     * serves as the left margin, horizontal padding and corner radius, and 1dp as the vertical
     * padding.
     */
    private TextView createRoleTag(String content, int bgcolor) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int radus = DensityUtils.dp2px(mContext, 2);
        int raduTop = DensityUtils.dp2px(mContext, 1);
        layoutParams.setMargins(radus, 0, 0, 0);
        textView.setPadding(radus, raduTop, radus, raduTop);
        textView.setTextSize(10);
        textView.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radus);
        gradientDrawable.setColor(bgcolor);
        textView.setBackground(gradientDrawable);
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
        return textView;
    }

    /**
     * Builds a grey 14sp "..." label that wraps its content.
     */
    private TextView createEllipsisView() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setText("...");
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public void setMemberClickListener(FamilyMemberClickListener clickListener) {
        this.memberClickListener = clickListener;
    }

    /**
     * onChildSelected fires from a child row's edit icon. onPositionSelected fires from a row
     * title click or, for non-admins, a child row click.
     */
    public interface FamilyMemberClickListener {

        void onChildSelected(FamilyMemberEntity selected, StudentFamilyEntity teacherEntity);

        void onPositionSelected(int position);

    }
}
