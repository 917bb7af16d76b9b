package zhl.common.request;

import java.util.Map;

/**
 * The request that {@link AbsResult#post} makes; last of the chain, so that it can be taken as
 * each of {@link Request}, {@link Request2}, {@link RequestTask} and {@link ZHLRequest}.
 */
public class ApiRequest extends ZHLRequest {

    public ApiRequest(String url, Map<String, Object> params, AbsResult<?> result) {
        super(url, params, result);
    }
}
