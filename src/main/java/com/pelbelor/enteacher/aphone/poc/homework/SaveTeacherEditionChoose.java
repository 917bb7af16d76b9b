/*
 * Saves a teacher's chosen textbook edition, with its book type, subject and volume, to the
 * education service. createRequest unboxes four positional ints. The static builder posts them
 * under the saveteachereditionchoose path and parses the reply as Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 修改老师教材
 */
public class SaveTeacherEditionChoose extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        int book_type = (int) params[0];
        int edition_id = (int) params[1];
        int subject_id = (int) params[2];
        int volume = (int) params[3];
        return saveTeacherEditionChoose(book_type, edition_id, subject_id, volume);
    }

    public static Request2 saveTeacherEditionChoose(int mBook_type, int mEdition_id, int mSubject_id, int mVolume) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("book_type", mBook_type);
        // business_id is not an argument. It is read from the current user's homework_edition_id
        // at build time, so it holds the value the user had before this save.
        map.put("business_id", App.getCurrentUser().homework_edition_id);
        map.put("edition_id", mEdition_id);
        map.put("subject_id", mSubject_id);
        map.put("volume", mVolume);
        map.put("op_path", "resource.book.saveteachereditionchoose");
        TypeToken type = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(type).postEdu(map);
    }
}
