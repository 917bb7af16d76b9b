package com.pelbelor.enteacher.aphone.math.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程按照类型返回信息
 */
public class CatalogByTypeMathEntity implements Serializable {
    /**
     * Kept at 1 so objects serialized earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 试卷id
     */
    public long course_id;
    /**
     * 标题
     */
    public String title;
    /**
     * 单元图片
     */
    public String icon;
    /**
     * 预习0复习1 考试2 巩固3
     */
    public int course_type;
    /**
     * 0最知识
     */
    public int sort;

    public List<CatalogLevel0> course_catalog_list;
    //0 未做完 1已完成
    public int study_status;
    //应用场景 1自定义试卷 2同步课堂 3基础巩固 4查漏补缺
    public int degree;
}
