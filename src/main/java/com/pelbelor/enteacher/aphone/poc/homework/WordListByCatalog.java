/*
 * Loads the word list of a catalog for the given classes and homework item type, and parses it as
 * an ArrayList of WordByCatalogEntity. createRequest casts three positional arguments, and the
 * builder adds the edition and subject from the current user.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.WordByCatalogEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 通过课程id得到单词列表
 */
public class WordListByCatalog extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        int catalog_id = (int) params[0];
        // This cast is unchecked, so the list's element type is not verified here and a wrong
        // element type fails only when an element is read.
        List<Integer> mClassId = (List<Integer>) params[1];
        int homework_item_type = (int) params[2];
        return getWordListByCatalog(catalog_id, mClassId, homework_item_type);
    }

    public static Request2 getWordListByCatalog(int catalog_id, List<Integer> mClassId, int homework_item_type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalog_id);
        // business_id and edition_id are both filled from the same homework_edition_id field.
        map.put("business_id", App.getCurrentUser().homework_edition_id);
        map.put("class_ids", mClassId);
        map.put("homework_item_type", homework_item_type);
        map.put("edition_id", App.getCurrentUser().homework_edition_id);
        map.put("subject_id", App.getCurrentUser().homework_subject_id);
        map.put("op_path", "exercise.homeworkresource.getwordlistbycatalogid");
        TypeToken type = new TypeToken<ArrayList<WordByCatalogEntity>>() {
        };
        return new ReaderResult<ArrayList<WordByCatalogEntity>>(type).postEdu(map);
    }
}
