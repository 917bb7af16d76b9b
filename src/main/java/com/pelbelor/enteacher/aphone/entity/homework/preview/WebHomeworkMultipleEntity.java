/*
 * Wraps either a day heading or a unit for a multi-type list adapter. getItemType returns
 * TYPE_TITLE or TYPE_CATALOG, so the adapter can choose the row layout.
 */
package com.pelbelor.enteacher.aphone.entity.homework.preview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WebHomeworkMultipleEntity implements MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CATALOG = 2;

    public String day_index_str;
    public WebHomeworkCatalogEntity entity;
    public int type;

    /**
     * Title rows leave entity null, so check type before reading it.
     */
    public WebHomeworkMultipleEntity(String day_index_str) {
        this.day_index_str = day_index_str;
        this.type = TYPE_TITLE;
    }

    /**
     * Catalog rows leave day_index_str null.
     */
    public WebHomeworkMultipleEntity(WebHomeworkCatalogEntity entity) {
        this.entity = entity;
        this.type = TYPE_CATALOG;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
