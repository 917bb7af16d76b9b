/*
 * Gathers what a homework assignment submission carries: the target classes, students and groups,
 * the content items, the time window, the gold reward and the teacher's tips. Three nested classes
 * each describe one item, one student or one group, and the outer lists hold any number of each.
 */
package com.pelbelor.enteacher.aphone.entity.homework.param;

import java.io.Serializable;
import java.util.List;

public class SubmitNewHomeParamEntity implements Serializable {

    /**
     * One assigned content item. Its id lists choose the lessons, units, questions, modules, words
     * and books it covers.
     */
    public static class SubmitHomeworkItemEntity {

        public int item_type_id;
        public String name;
        public List<Integer> lesson_ids;
        public List<Integer> catalog_ids;
        public List<String> question_guids;
        public List<Integer> module_ids;
        public List<Integer> word_ids;
        public List<Integer> read_lesson_count; // 读课本次数
        public List<Integer> abc_book_ids;

        /**
         * Starts as an empty string, not null, so string calls on an untouched item do not throw.
         */
        public String homework_content = "";
    }

    public List<Integer> class_ids;

    public List<StudentHomeWorkItemEntity> studentEntities;

    public List<GroupHomeworkItemEitity> groupEntites;

    public List<SubmitHomeworkItemEntity> itemTypeEntities;

    public int begin_time;
    public int end_time;

    public int homework_id;

    public int gold;

    public List<String> class_names;

    public String teacher_tips;
    public boolean isCustorm = false;


    public static class StudentHomeWorkItemEntity {
        public long family_id;
        public int class_id;
        public int group_id;
    }

    public static class GroupHomeworkItemEitity {
        public int group_id;
        public int class_id;
        public int if_part_students;
    }

    public int if_family_share;

}
