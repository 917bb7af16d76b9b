/*
 * Holds one row of a student's homework preview. getItemType returns type, which an adapter
 * compares with the TYPE_ constants. The other fields hold ids, scores and images for the
 * different kinds of homework.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class StudentPreviewEntity implements MultiItemEntity, Serializable {

    /**
     * The type values are not continuous: 1, then 5 to 15, then 18. Values 2 to 4, 16 and 17 are
     * not defined here.
     */
    public static final int TYPE_TITLE = 1;//匹配正常类型          /**正常**/
    public static final int TYPE_SPELL_WORD = 5;//拼词             /**拼词**/
    public static final int TYPE_RECITE_WORD = 6;//默写单词        /**默写单词**/
    public static final int TYPE_COMMON_COURSE = 7;//目录讲解     /**目录讲解**/
    public static final int TYPE_RECITE_BOOK = 8;//背诵课本      /**背课**/
    public static final int TYPE_SKILL_READ = 9;//跟读          /**跟读**/
    public static final int TYPE_HAND_WRITE = 10;//手写作业     /**手写**/
    public static final int TYPE_DUB_COURSE = 11;//配音作业     /**配音**/
    public static final int TYPE_EXAM_PAPER = 12;//模拟试卷     /**试卷**/
    public static final int TYPE_NORISUKE_COURSE = 13;//绘本     /**绘本**/
    public static final int TYPE_ABCTIME = 14;//轻课     /**轻课**/
    public static final int TYPE_MATH_COMMON = 15;//通用数学作业     /**数学通用**/
    public static final int TYPE_SKILL_MIDDLE_READ = 18;//中年级跟读        /**中年级跟读**/
    /**
     * Starts at 0, which matches no TYPE_ constant, until it is set.
     */
    public int type;
    public long student_id;
    public String student_name;
    public int homework_id;
    public int spend_time;
    public int ori_score;
    public int score;
    public int homework_item_type;

    /**
     * Only some rows use these fields: the book id and image for TYPE_ABCTIME, and the dub id and
     * image for dubbing rows.
     */
    public int abc_book_id;
    public String abc_book_image;
    public int dub_id;
    public String dub_image_url;

    public String catalog_name;

    public int lesson_id;
    public int business_id;
    public int catalog_id;
    public String item_unit;
    public int item_count;
    public int finish_time;
    public String hand_content;
    public int grade_id;
    public int subject_id;
    public int volume;
    public int edition_id;

    public String type_name;
    public String math_common_image;

    @Override
    public int getItemType() {
        return type;
    }
}
