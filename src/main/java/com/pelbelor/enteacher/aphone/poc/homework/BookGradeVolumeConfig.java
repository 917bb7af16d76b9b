/*
 * Requests the grade and volume configuration of textbooks for quick assignment, page by page and
 * per subject, from the education service. createRequest unboxes five positional arguments. The
 * builder puts the paging and subject fields in the map and uses the holiday flag to choose
 * between two operation paths. The reply is parsed as a list of BookGradeVolumeEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 [快捷布置获取课本的年级/册配置]
 */
public class BookGradeVolumeConfig extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        // Casting each Integer to int unboxes it, so any null argument throws
        // NullPointerException.
        int business_id = (int) params[0];
        int page_no = (int) params[1];
        int page_size = (int) params[2];
        int subject_id = (int) params[3];
        boolean isHanjia = (boolean) params[4];
        return getBookGradeVolumeConfig(business_id, page_no, page_size, subject_id, isHanjia);
    }


    public static Request2 getBookGradeVolumeConfig(int business_id, int page_no, int page_size, int subject_id, boolean isHanjia) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("business_id", business_id);
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        map.put("subject_id", subject_id);
        // When isHanjia is true the winter-holiday book configuration is requested, and when it is
        // false the regular one. Every other field is identical in both cases.
        if (isHanjia) { //寒假
            map.put("op_path", "resource.book.getqjwinterhomeworkbookgradevolumeconfig");
        } else {           //平时
            map.put("op_path", "resource.book.getqjbookgradevolumeconfig");
        }
        TypeToken type = new TypeToken<List<BookGradeVolumeEntity>>() {
        };
        return new ReaderResult<List<BookGradeVolumeEntity>>(type).postEdu(map);
    }

}
