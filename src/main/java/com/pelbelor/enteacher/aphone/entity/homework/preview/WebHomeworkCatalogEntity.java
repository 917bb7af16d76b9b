/*
 * Names one unit by its id and its English and Chinese text.
 */
package com.pelbelor.enteacher.aphone.entity.homework.preview;

public class WebHomeworkCatalogEntity {
    public String catalog_en_text;
    public String catalog_zh_text;
    public int catalog_id;

    /**
     * Leaves the Chinese text null. Only the English text and the id are set.
     */
    public WebHomeworkCatalogEntity(String catalog_en_text, int catalog_id){
        this.catalog_en_text = catalog_en_text;
        this.catalog_id = catalog_id;
    }
}
