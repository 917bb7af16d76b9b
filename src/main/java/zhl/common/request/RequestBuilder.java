package zhl.common.request;

/**
 * Base of the builders that override {@link #execute(Object...)} or {@link #buildRequest(Object...)}.
 */
public abstract class RequestBuilder {

    public Request2 execute(Object... params) {
        return buildRequest(params);
    }

    public Request2 buildRequest(Object... params) {
        return null;
    }

    /** The request for these params; an array passed as the only argument is taken as the params. */
    public Request2 getRequest(Object... params) {
        return execute(BaseRequest.spread(params));
    }
}
