/*
 * Groups student statistics under one award category and maps that category to two texts: a
 * criteria line from getDes and a fallback line from getEmptyDes for when nobody qualifies. Both
 * getters switch on type each time they are called, so changing type later changes the text they
 * return.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;
import java.util.List;

public class ReportStatisticsListEntity implements Serializable {
    /**
     * Category codes run from 1 to 6, but only 1 to 5 have cases in the getters, so TYPE_HONOR
     * matches neither switch.
     */
    public static final int TYPE_EXCELLENT = 1;
    public static final int TYPE_POSITIVE = 2;
    public static final int TYPE_INSIST = 3;
    public static final int TYPE_WORK_FULL = 4;
    public static final int TYPE_GROUP_EXCELLENT = 5;
    public static final int TYPE_HONOR = 6;
    public List<StudentStatisticsEntity> enListBeen;
    public String des;
    public String emptyDes;
    public int isAward;
    public int type;

    public ReportStatisticsListEntity(int type, List<StudentStatisticsEntity> enListBeen , int isAward) {
        this.type = type;
        this.enListBeen = enListBeen;
        this.isAward = isAward;
    }

    /**
     * Stores the chosen text in des before returning it. For a type with no case, such as
     * TYPE_HONOR, des is left unchanged and its current value is returned, which is null unless
     * something assigned it earlier.
     */
    public String getDes() {
        switch (type) {
            case TYPE_EXCELLENT:
                //准时率100%的学生中，平均分数前三名
                des = "(准时率100%的学生中，平均分数前三名)";
                break;
            case TYPE_POSITIVE:
                //成绩高于班级平均分的学生中，平均用时最短前三名
                des = "(成绩高于班级平均分的学生中，平均用时最短前三名)";
                break;
            case TYPE_INSIST:
                //准时率100%且成绩高于班级平均分的学生，不限名额
                des = "(准时率100%且成绩高于班级平均分的学生，不限名额)";
                break;
            case TYPE_WORK_FULL:
                //准时率100%的学生，不限名额
                des = "(准时率100%的学生，不限名额)";
                break;
            case TYPE_GROUP_EXCELLENT:
                //全部成员准时率100%的小组中，平均分最高小组
                des = "(全部成员准时率100%的小组中，平均分最高小组)";
                break;
        }
        return des;
    }

    public String getEmptyDes() {
        switch (type) {
            case TYPE_EXCELLENT:
                //准时率100%的学生中，平均分数前三名
                return "一 暂无学生满足*优秀之星*条件 一";
            case TYPE_POSITIVE:
                //成绩高于班级平均分的学生中，平均用时最短前三名
                return "一 暂无学生满足*积极之星*条件 一";
            case TYPE_INSIST:
                //准时率100%且成绩高于班级平均分的学生，不限名额
                return "一 暂无学生满足*坚持之星*条件 一";
            case TYPE_WORK_FULL:
                //准时率100%的学生，不限名额
                return "一 暂无学生满足*满勤之星*条件 一";
            case TYPE_GROUP_EXCELLENT:
                //全部成员准时率100%的小组中，平均分最高小组
                return "一 暂无小组满足*优秀团队之星*条件 一";
            // Any other type, including TYPE_HONOR, gets the empty string. The emptyDes field is
            // never written by this method.
            default:
                return "";
        }
    }


}
