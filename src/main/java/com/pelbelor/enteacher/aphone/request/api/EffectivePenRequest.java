/*
 * Builds a request that asks the backend which of the given pen models are usable and reads the
 * reply as EnablePens. createRequest collects the String arguments and hands them to
 * queryEffectivePens, which puts that list and the operation path into a parameter map and posts
 * it through ReaderResult.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EnablePens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class EffectivePenRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        List<String> penNames = new ArrayList<>();
        // Non-String arguments, including null, are skipped, so a call with no strings still sends
        // a request, with an empty list.
        for (Object object : objects) {
            if (object instanceof String) {
                penNames.add((String) object);
            }
        }
        return queryEffectivePens(penNames);
    }

    public Request2 queryEffectivePens(List<String> penNames) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pen_model_list", penNames);
        params.put("op_path", "task.recordingtask.geteffectivematrixpen");
        // The anonymous TypeToken subclass keeps the generic type at runtime, so ReaderResult
        // knows what shape to parse the reply into.
        TypeToken<EnablePens> type = new TypeToken<EnablePens>() {
        };
        return new ReaderResult<EnablePens>(type).postQK(params);
    }
}
