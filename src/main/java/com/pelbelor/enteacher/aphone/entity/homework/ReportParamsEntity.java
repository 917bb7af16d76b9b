/*
 * Holds the query values for a student's homework report: student, homework and module ids,
 * paging, and item type.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

public class ReportParamsEntity {

    public long student_id;	            //学生id
    public int homework_id;             //作业id
    public int module_id;               //作业效验id
    /**
     * Both paging values start at -1, so a value that was never set can be told apart from 0.
     */
    public int page_no = -1;                //页码
    public int page_size = -1;              //页面大小
    public int homework_item_type;          //作业的类型
    /**
     * These four values, 1 to 4, are static but not final, so a change to one is seen by every
     * reader.
     */
    public static int RECITE_WORDS = 1;
    public static int EXERCISE = 2;
    public static int PAPER_TEST = 3;
    public static int GUIDE_EXERCISE = 4;
}
