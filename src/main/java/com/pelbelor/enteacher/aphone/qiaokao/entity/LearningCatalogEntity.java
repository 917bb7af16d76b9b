/*
 * A catalog tree node that an expandable adapter can use: its level serves both as the multi-item
 * view type and as the expansion level. children holds child nodes of the same type.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LearningCatalogEntity extends AbstractExpandableItem<LearningCatalogEntity> implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public int level;
    public int page_code;
    public int if_unit_node;
    public List<LearningCatalogEntity> children;

    /**
     * Both overrides return level, so every depth of the tree gets its own view type.
     */
    @Override
    public int getItemType() {
        return level;
    }

    @Override
    public int getLevel() {
        return level;
    }

}
