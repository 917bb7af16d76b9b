/*
 * Builds the request for math course catalogs matching classes, grade, type and homework item
 * type, combining those caller values with the user's business, subject, edition and book volume,
 * and posting through ReaderResult.postMath into a List of CatalogByTypeMathEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class MathCourseByTypeRequest extends BaseRequest {

    public static Request2 fetchMathCoursesByType(List<Integer> class_ids, int grade_id, int type, int homework_item_id) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("business_id", App.getUserInfo().business_id);
        param.put("class_ids", class_ids);
        param.put("grade_id", grade_id);
        // The homework_item_id argument is sent under the key homework_item_type, so renaming the
        // parameter must keep this key.
        param.put("homework_item_type", homework_item_id);
        param.put("subject_id", App.getUserInfo().homework_subject_id);
        param.put("edition_id", App.getUserInfo().homework_edition_id);
        param.put("type", type);
        param.put("volume", App.getUserInfo().homework_book_volume);
        param.put("op_path", "mathexercise.mathhomeworkresource.getmathcoursebytype");

        TypeToken<List<CatalogByTypeMathEntity>> token = new TypeToken<List<CatalogByTypeMathEntity>>() {
        };
        return new ReaderResult<List<CatalogByTypeMathEntity>>(token).postMath(param);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Arguments go in the order class id list, grade, type, item type; the three Integers are
        // unboxed, so a null among them throws NullPointerException.
        return fetchMathCoursesByType((List<Integer>) params[0], ((Integer) params[1]).intValue(), ((Integer) params[2]).intValue(), ((Integer) params[3]).intValue());
    }
}
