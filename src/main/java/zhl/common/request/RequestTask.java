package zhl.common.request;

import java.util.Map;

/**
 * Request type returned by the {@link RequestBuilder} builders; see {@link Request}.
 */
public class RequestTask extends Request2 {

    public interface ResultHandler extends OnResultListener {
    }

    public RequestTask(String url, Map<String, Object> params, AbsResult<?> result) {
        super(url, params, result);
    }

    public void setResultHandler(ResultHandler handler) {
        setOnResultListener(handler);
    }
}
