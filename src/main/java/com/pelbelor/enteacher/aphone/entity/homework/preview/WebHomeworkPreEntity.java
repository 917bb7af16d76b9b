/*
 * Groups the units of one day under its index and display label.
 */
package com.pelbelor.enteacher.aphone.entity.homework.preview;

import java.util.List;

public class WebHomeworkPreEntity {
    public List<WebHomeworkCatalogEntity> catalog_list;

    public int day_index;
    public String index_str;
}
