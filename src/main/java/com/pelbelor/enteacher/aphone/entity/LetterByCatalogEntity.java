/*
 * Plain record of one word or phrase item in a catalog. It holds Chinese and English text, two
 * phonetic spellings each with an audio URL, images and example sentences, plus knowledge, book
 * and catalog ids.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterByCatalogEntity implements Serializable {
    /**
     * Local selection flag that starts false; the list fields stay null unless assigned.
     */
    public boolean isSel=false;
    public int  has_arranged;
    public int  material_id;
    public String  chinese_text;
    public String  english_text;
    public String  phonetic_am;
    public String  phonetic_am_url;
    public String  phonetic_en;
    public String  phonetic_en_url;
    public String  image_url;
    public String  audio_url;
    public String thumb_image_url;
    public String  type_name;
    public ArrayList<String>  knowledge_ids;
    public ArrayList<String>  sentence_chinese_text;
    public ArrayList<String>  sentence_text;
    public ArrayList<String>  sentence_audio_url;
    public int book_id;
    public int catalog_id;
    public int or_id;
    public int if_importance;
}
