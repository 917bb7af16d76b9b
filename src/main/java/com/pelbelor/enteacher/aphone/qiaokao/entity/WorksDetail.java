/*
 * Serializable work detail whose res_module list holds ResModule entries, and each entry carries
 * its questions as ResModuleQues items for display in a multi-item list adapter.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class WorksDetail implements Serializable {

    public long id; //id
    public String name; // 名称
    public int subject; // 科目
    public int grade; // 年级
    public String cover_img_url; // 封面图
    public int type; //类型1：大功课、2：未兑换长在、3：已兑换长在

    public List<ResModule> res_module;


    /**
     * A non-static inner class, so each instance is tied to an enclosing WorksDetail. getItemType
     * returns the stored type, which lets the adapter pick a layout for each module.
     */
    public class ResModule implements MultiItemEntity {
        public int module_id;
        public String module_name;
        public int type;
        public List<ResModuleQues> res_module_ques;

        @Override
        public int getItemType() {
            return type;
        }
    }

    public static class ResModuleQues {
        public int ques_order; // 序号
        public String title;//标题
        public String ques_guid;//习题ID
        public String ques_name;
        public int status;//0 该题没有录制过作品  1本试卷没有作品 2教室有作品 3全部有作品 4 错误作品
        public int template;//模板类型 1 通用启靠、2 选择、3谜宫、4 心智

    }
}
