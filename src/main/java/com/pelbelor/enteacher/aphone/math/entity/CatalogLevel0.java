/*
 * Math catalog node whose level is taken from the one-based catalog_type, and whose adapter row
 * type is that same level.
 */
package com.pelbelor.enteacher.aphone.math.entity;

/**
 * 数学目录节点：课程下的顶级目录，子目录（math_child_catalog_list）同样是本类型，
 * 层级由 catalog_type 给出（0级=1,1级=2,2级=3）.
 */
public class CatalogLevel0 extends CatalogLevelBaseEntity<CatalogLevel0> {

    private static final long serialVersionUID = 1L;

    /**
     * 行类型即层级：0级目录为 0，与 ExpandableMathItemAdapter 的 ITEM_TYPE_LV0/1/2 对应.
     */
    @Override
    public int getItemType() {
        return getLevel();
    }

    @Override
    public int getLevel() {
        // catalog_type 3 gives level 2 and 1 gives level 0; zero or negative values are clamped to
        // level 0.
        return catalog_type > 0 ? catalog_type - 1 : 0;
    }
}
