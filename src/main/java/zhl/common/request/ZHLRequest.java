package zhl.common.request;

import java.util.Map;

/**
 * Request type of the Kotlin {@link BaseRequest} builders and of {@link RequestManager#observe}.
 */
public class ZHLRequest extends RequestTask {

    public ZHLRequest(String url, Map<String, Object> params, AbsResult<?> result) {
        super(url, params, result);
    }
}
