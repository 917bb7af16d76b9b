/*
 * Work detail tree for an expandable list: modules expand into parts, and parts hold question
 * entries, alongside the catalog list and the learning info. Modules and parts report their item
 * types from the static TYPE constants.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 作品详情
 */
public class WorksDetailV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are not final, so any assignment changes what getItemType and getLevel return for
     * every instance.
     */
    public static int TYPE_MODULE = 0;
    public static int TYPE_PART = 1;
    public static int TYPE_QUES = 2;

    public long task_id;
    public List<LearningCatalogEntity> learning_catalog_list;
    public List<ModuleEntity> learning_module_part_ques_list;
    public LearningInfoEntity learning_info;


    /**
     * Expandable top level. The children shown on expand come from the sub-item list kept by
     * AbstractExpandableItem, which is separate from part_list. getLevel and getItemType both
     * return TYPE_MODULE, which is 0.
     */
    public class ModuleEntity extends AbstractExpandableItem<PartEntity> implements MultiItemEntity ,Serializable {
        private static final long serialVersionUID = 1L;

        public long id; // 模块id
        public String name; // 模块名称
        public int page_code;// 书籍开始页码，前端选择的
        public List<PartEntity> part_list;

        @Override
        public int getItemType() {
            return TYPE_MODULE;
        }

        @Override
        public int getLevel() {
            return TYPE_MODULE;
        }
    }


    public class PartEntity implements MultiItemEntity ,Serializable {
        private static final long serialVersionUID = 1L;

        public long part_id;
        public String part_name;
        public List<QuesEntity> guid_list;

        @Override
        public int getItemType() {
            return TYPE_PART;
        }
    }


    public class QuesEntity  implements Serializable {
        private static final long serialVersionUID = 1L;

        public String ques_guid;
        public String ques_name;
        public String ques_order; // 序号
        public String pageTitle; //考试标题
        public int status;// 0 未录制 1有录制过
        public int template;//模板类型 1 通用启靠、2 选择、3谜宫、4 心智

    }

}
