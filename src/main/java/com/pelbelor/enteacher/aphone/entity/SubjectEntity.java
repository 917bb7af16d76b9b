/*
 * Describes one subject a user can pick, with selection flags and drawable lookups for its checked
 * and normal icons. The constructor sets only id and name; isCanSelect starts true and isSelect
 * false. getCheckIcon and getNormalIcon map the same subject ids. equals and hashCode use only
 * subject_id, so sets and list lookups treat two entries with the same id as one, whatever their
 * names or flags.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.pelbelor.enteacher.aphone.R;

import java.io.Serializable;

/**
 * 类描述：科目选择的实体
 */
public class SubjectEntity implements Serializable {

    public int subject_id;

    public int is_default;

    public String subject_name;

    public int status;

    //是否可以选择
    private boolean isCanSelect = true;

    //是否被选中
    private boolean isSelect = false;

    /**
     * Only id and name are set here; is_default and status stay 0 until assigned.
     */
    public SubjectEntity(int subject_id, String name) {
        this.subject_id = subject_id;
        this.subject_name = name;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getCheckIcon() {
        // Starts from the fallback so any id without a case keeps it: 11, 14, anything below 1 or
        // above 15 all return other_subject_check_icon, e.g. subject_id 11.
        int icon = R.drawable.other_subject_check_icon;
        switch (subject_id) {
            case 1:
                icon = R.drawable.shuxue_check_icon;
                break;
            case 2:
                icon = R.drawable.english_check_icon;
                break;
            case 3:
                icon = R.drawable.yuwen_check_icon;
                break;
            case 4:
                icon = R.drawable.wuli_check_icon;
                break;
            case 5:
                icon = R.drawable.huaxue_check_icon;
                break;
            case 6:
                icon = R.drawable.shengwu_check_icon;
                break;
            case 7:
                icon = R.drawable.zhengzhi_check_icon;
                break;
            case 8:
                icon = R.drawable.dili_check_icon;
                break;
            case 9:
                icon = R.drawable.lishi_check_icon;
                break;
            case 10:
                icon = R.drawable.music_check_icon;
                break;
            case 12:
                icon = R.drawable.art_check_icon;
                break;
            case 13:
                icon = R.drawable.laoji_check_icon;
                break;
            case 15:
                icon = R.drawable.science_check_icon;
                break;
        }
        return icon;
    }

    public int getNormalIcon() {
        // Same id list as getCheckIcon but with normal drawables; when adding a subject, add a
        // case to both so its checked and normal icons stay paired.
        int icon = R.drawable.other_subject_normal_icon;
        switch (subject_id) {
            case 1:
                icon = R.drawable.shuxue_normal_icon;
                break;
            case 2:
                icon = R.drawable.english_normal_icon;
                break;
            case 3:
                icon = R.drawable.yuwen_normal_icon;
                break;
            case 4:
                icon = R.drawable.wuli_normal_icon;
                break;
            case 5:
                icon = R.drawable.huaxue_normal_icon;
                break;
            case 6:
                icon = R.drawable.shengwu_normal_icon;
                break;
            case 7:
                icon = R.drawable.zhengzhi_normal_icon;
                break;
            case 8:
                icon = R.drawable.dili_normal_icon;
                break;
            case 9:
                icon = R.drawable.lishi_normal_icon;
                break;
            case 10:
                icon = R.drawable.music_normal_icon;
                break;
            case 12:
                icon = R.drawable.art_normal_icon;
                break;
            case 13:
                icon = R.drawable.laoji_normal_icon;
                break;
            case 15:
                icon = R.drawable.science_normal_icon;
                break;
        }
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison means a subclass instance never equals a SubjectEntity, even
        // with the same id.
        if (o == null || getClass() != o.getClass())
            return false;

        SubjectEntity that = (SubjectEntity) o;

        return subject_id == that.subject_id;

    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals, which compares nothing else.
        return subject_id;
    }
}
