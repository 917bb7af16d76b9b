/*
 * Holds one node of a homework item type tree, where sub_list nests further nodes, plus local
 * fields for offline input and selection.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 三级列表的作业typeitem
 */
public class HomeworkItemTypeEntity implements Serializable {
    /**
     * Fixing the serial version keeps serialized copies readable after field changes that Java
     * serialization tolerates. Without it, the runtime derives a value from the shape of the
     * class.
     */
    private static final long serialVersionUID = 1L;
    public int catalog_show_type;
    public int course_type;
    public int deal_type;

    public String icon_url;

    public int item_type_id; //作业项id
    public String name;

    public int online_type; //在线作业类型，是否能跳转

    public int resource_type; //资源分类  1课文2音频生词3单词

    public List<HomeworkItemTypeEntity> sub_list;

    //判断是线上还是线下
    public int exercise_relation; //exercise_relation是否有关联线下教材 1无2有  勾选型

    public int per_spend_time;
    public String offlineContent;//输入型
    public boolean isOfflineSelect = false;
    public int hot_status;//是否热门 1热门0非热门


    @Override
    public String toString() {
        // sub_list is printed through List.toString, which calls this method on each child, so a
        // deep tree produces one long nested string.
        return "HomeworkItemTypeEntity{" +
                "catalog_show_type=" + catalog_show_type +
                ", course_type=" + course_type +
                ", deal_type=" + deal_type +
                ", icon_url='" + icon_url + '\'' +
                ", item_type_id=" + item_type_id +
                ", name='" + name + '\'' +
                ", online_type=" + online_type +
                ", resource_type=" + resource_type +
                ", sub_list=" + sub_list +
                ", exercise_relation=" + exercise_relation +
                ", per_spend_time=" + per_spend_time +
                ", offlineContent='" + offlineContent + '\'' +
                ", isOfflineSelect=" + isOfflineSelect +
                ", hot_status=" + hot_status +
                '}';
    }
}
