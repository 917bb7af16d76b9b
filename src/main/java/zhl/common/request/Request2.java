package zhl.common.request;

import java.util.Map;

/**
 * The request type most of the app works with; see {@link Request}.
 */
public class Request2 extends Request {

    public interface ResultCallback extends OnResultListener {
    }

    public interface ResultListener extends OnResultListener {
    }

    public Request2(String url, Map<String, Object> params, AbsResult<?> result) {
        super(url, params, result);
    }

    /** Tags the request for {@link RequestManager#cancelByTag(int)}. */
    public void setRequestTag(int tag) {
        setTag(tag);
    }

    public void setResultCallback(ResultCallback callback) {
        setOnResultListener(callback);
    }

    public void setResultListener(ResultListener listener) {
        setOnResultListener(listener);
    }
}
