/*
 * Builds a paged request for dubbing resources in the user's homework subject and edition,
 * optionally filtered by tag, and decodes the reply as a list of DubbingEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetDubResourceListRequest extends RequestBuilder {

    public static Request2 getDubResourceList(int pageNum, int pageSize, List<Integer> tag_ids, List<Integer> class_ids,int homework_item_type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("op_path", "exercise.homeworkresource.getdubresourcelist");
        data.put("business_id", App.getUserInfo().business_id);
        data.put("subject_id", App.getUserInfo().homework_subject_id);
        data.put("edition_id", App.getUserInfo().homework_edition_id);
        data.put("class_ids", class_ids);
        data.put("homework_item_type",homework_item_type);
        // tag_ids is sent only when it is non-null and non-empty, converted to an Object array.
        // Otherwise the key is absent from the map. class_ids above is stored as given, even when
        // it is null.
        if (tag_ids!=null&& tag_ids.size()>0) {
            data.put("tag_ids", tag_ids.toArray());
        }
        data.put("page_no", pageNum);
        data.put("page_size", pageSize);
        ReaderResult<List<DubbingEntity>> readerResult = new ReaderResult(new TypeToken<List<DubbingEntity>>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Order is page number, page size, tag ids, class ids, item type. The page values are passed
     * through without any range check.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getDubResourceList((int)param[0],(int)param[1],(List<Integer>) param[2], (List<Integer>) param[3],(int) param[4]);
    }
}
