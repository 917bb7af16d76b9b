// Stand-in for BRVAH 2.x entity.IExpandable: an item with sub items that can be expanded in place.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
