/*
 * Holds one node of a math catalog tree for an expandable list adapter. Each node carries catalog
 * data, task-arrangement and question-selection lists, and its children in
 * math_child_catalog_list. The sub-item methods create, read and edit that child list, and
 * isExpanded/setExpanded keep the adapter's expand state in mExpanded. Nodes compare equal and
 * hash by catalog_id alone, so contains, getSubItemPosition and removeSubItem find a child by id,
 * not by identity or other fields. clone gives a shallow copy that shares every list with the
 * original.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数学类型目录接口
 */

public abstract class CatalogLevelBaseEntity<T> implements MultiItemEntity, Serializable, IExpandable<T>, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Identity of the node: equals and hashCode read only this field, so two nodes with the same
     * id but different text or scores count as the same item.
     */
    public long catalog_id;
    /**
     * 上一级的catalog_id
     */
    public long parent_catalog_id;
    /**
     * 类型：0级=1,1级=2，2级=3目
     */
    public int catalog_type;
    /**
     * 目录名称
     */
    public String catalog_zh_text;
    /**
     * 图片
     */
    public String image_url;
    /**
     * 是否被锁住：0-否，1-是
     */
    public int lock;
    /**
     * 标准分数
     */
    public int standard_score;
    /**
     * 排序号
     */
    public int sort;
    /**
     * 获得的分数
     */
    public int score;
    /**
     * 视频地址
     */
    public String video_url;

    /**
     * 分类的标识(0试题数量，1文档数量
     */
    public int if_expand;
    /**
     * Expand state read and written by isExpanded and setExpanded; the separate ismExpanded field
     * below is not touched by those methods.
     */
    public boolean mExpanded = false;
    public int course_type;
    /**
     * 非自选 发送给服务器的任务id
     */
    public List<Integer> module_ids;
    /**
     * 非自选 从服务器得到的安排
     */
    public ArrayList<QInfoEntity> question_guid_with_arrange_list;
    /**
     * 自选 选择的题目id
     */
    public List<String> select_question_guids;
    /**
     * 自选 提交给服务器的选择id
     */
    public List<String> random_question_guids;
    /**
     * Child nodes; may stay null until addSubItem creates the list, and every accessor below
     * checks for null first. setSubItems stores the given list itself rather than a copy.
     */
    public List<T> math_child_catalog_list;

    /**
     * 选择题的数量
     */
    public int sel_count; //本地用，服务器不会回参

    //是否安排任务
    public int has_arranged;
    //题目数量 本地计算出来用的
    public int question_num;

    public String video_image_url;

    //true:展开 false:折叠
    public boolean ismExpanded;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone and the original share
        // math_child_catalog_list and the other lists; a change to a list through one shows in the
        // other.
        return super.clone();
    }

    /**
     * Add a subItem.
     *
     * @param subItem the sub item
     */
    public void addSubItem(T subItem) {
        // Creates the list on first use so that adding works on a node whose list is still null.
        if (math_child_catalog_list == null) {
            math_child_catalog_list = new ArrayList<>();
        }
        math_child_catalog_list.add(subItem);
    }


    public boolean contains(T subItem) {
        return math_child_catalog_list != null && math_child_catalog_list.contains(subItem);
    }


    /**
     * Get a subItem by the index position
     *
     * @param index Index
     * @return T
     */
    public T getSubItem(int index) {
        // Returns null instead of throwing when there are no children or the index is past the
        // end; with 3 children, index 3 gives null.
        if (hasSubItem() && index < math_child_catalog_list.size()) {
            return math_child_catalog_list.get(index);
        } else {
            return null;
        }
    }

    /**
     * getSubItemPosition
     *
     * @param subItem subItem
     * @return index of the subItem, or -1
     */
    public int getSubItemPosition(T subItem) {
        if (math_child_catalog_list != null) {
            return math_child_catalog_list.indexOf(subItem);
        } else {
            return -1;
        }
    }

    @Override
    public List<T> getSubItems() {
        return math_child_catalog_list;
    }

    public boolean hasSubItem() {
        // An empty list counts as having no children, the same as null.
        return math_child_catalog_list != null && math_child_catalog_list.size() > 0;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of the id; equal ids always give equal hashes, which is
        // what equals needs.
        return (int) catalog_id;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof: a node of another subclass with the same catalog_id is
        // not equal.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        CatalogLevelBaseEntity that = (CatalogLevelBaseEntity) o;

        return catalog_id == that.catalog_id;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean removeSubItem(T subItem) {
        if (math_child_catalog_list != null) {
            return math_child_catalog_list.remove(subItem);
        }
        return false;
    }

    public void addSubItem(int position, T subItem) {
        // Inserts at position only when it lies inside the current list; a null list, a negative
        // position or one at or past size falls back to appending. With 3 children, position 1
        // goes before the old second child, while position 3 or 7 both end up at index 3.
        if (math_child_catalog_list != null && position >= 0 && position < math_child_catalog_list.size()) {
            math_child_catalog_list.add(position, subItem);
        } else {
            addSubItem(subItem);
        }

    }

    public boolean removeSubItem(int position) {
        // Reports false rather than throwing for a null list or an out-of-range position.
        if (math_child_catalog_list != null && position >= 0 && position < math_child_catalog_list.size()) {
            math_child_catalog_list.remove(position);
            return true;
        }
        return false;
    }

    public void setSubItems(List<T> subItems) {
        this.math_child_catalog_list = subItems;
    }

    @Override
    public String toString() {
        // Prints every field, including the child list, so the output grows with the whole
        // subtree.
        return "CatalogLevelBaseEntity{" +
                "catalog_id=" + catalog_id +
                ", parent_catalog_id=" + parent_catalog_id +
                ", catalog_type=" + catalog_type +
                ", catalog_zh_text='" + catalog_zh_text + '\'' +
                ", image_url='" + image_url + '\'' +
                ", lock=" + lock +
                ", standard_score=" + standard_score +
                ", sort=" + sort +
                ", score=" + score +
                ", video_url='" + video_url + '\'' +
                ", if_expand=" + if_expand +
                ", mExpanded=" + mExpanded +
                ", course_type=" + course_type +
                ", module_ids=" + module_ids +
                ", question_guid_with_arrange_list=" + question_guid_with_arrange_list +
                ", select_question_guids=" + select_question_guids +
                ", random_question_guids=" + random_question_guids +
                ", math_child_catalog_list=" + math_child_catalog_list +
                ", sel_count=" + sel_count +
                ", has_arranged=" + has_arranged +
                ", question_num=" + question_num +
                ", video_image_url='" + video_image_url + '\'' +
                ", ismExpanded=" + ismExpanded +
                '}';
    }
}
