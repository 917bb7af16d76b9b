/*
 * Describes one book type and edition along with the exercises and grade volumes offered for it.
 * The nested GradeInfo turns a numeric grade and volume into a display name such as 三年级上册.
 * ExerciseInfo carries an exercise type with its normal and selected icon URLs. Selection state
 * lives in the isSelect and choose flags beside the other data, and toString prints only the type,
 * edition and list fields.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookGradeVolumeEntity implements Serializable {
    public int book_type;
    public int edition_id;
    public String book_type_name;
    public String edition_name;
    public List<ExerciseInfo> exercise_list;
    public List<GradeInfo> grade_list;
    public ArrayList<HomeworkGradeEntity> ljGradeLists;
    public boolean choose;

    public boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "BookGradeVolumeEntity{" +
                "book_type=" + book_type +
                ", edition_id=" + edition_id +
                ", book_type_name='" + book_type_name + '\'' +
                ", edition_name='" + edition_name + '\'' +
                ", exercise_list=" + exercise_list +
                ", grade_list=" + grade_list +
                '}';
    }

    /**
     * One grade volume; per its field comments, status 1 marks it selectable and volume 1 or 2
     * picks the first or second half.
     */
    public static class GradeInfo implements Serializable {
        public int grade_id;//1一年级 2二年级......等等
        public int status;//年级状态 1可选
        public int volume;//册 1上册 2下册
        public int tags;//标签标识符
        public boolean choose;

        @Override
        public String toString() {
            return "GradeInfo{" +
                    "grade_id=" + grade_id +
                    ", status=" + status +
                    ", volume=" + volume +
                    '}';
        }

        /**
         * Builds the label only when status is 1; any other status returns an empty string. Grades
         * 1 to 6 map to their names, while any other grade_id leaves the prefix empty but still
         * appends a volume suffix.
         */
        public String getGradeName() {
            String result = "";
            if (status == 1) {
                switch (grade_id) {
                    case 1:
                        result = "一年级";
                        break;
                    case 2:
                        result = "二年级";
                        break;
                    case 3:
                        result = "三年级";
                        break;
                    case 4:
                        result = "四年级";
                        break;
                    case 5:
                        result = "五年级";
                        break;
                    case 6:
                        result = "六年级";
                        break;
                }
                // Any volume other than 1 is treated as 下册, so volume 2 and volume 0 both give 下册;
                // for example grade_id 4 with volume 1 gives 四年级上册.
                result = result + (volume == 1 ? "上册" : "下册");
            }
            return result;
        }
    }

    public static class ExerciseInfo implements Serializable {
        public int exercise_type;
        public String exercise_type_name;
        public String icon_url;
        public String select_icon_url;

        public int edition_id;

        @Override
        public String toString() {
            return "ExerciseInfo{" +
                    "exercise_type=" + exercise_type +
                    ", exercise_type_name='" + exercise_type_name + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", select_icon_url='" + select_icon_url + '\'' +
                    '}';
        }
    }
}
