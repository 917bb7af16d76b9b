package zhl.common.request;

/**
 * Base of the builders that override {@link #createRequest(Object...)} or {@link #getRequest(Object...)}.
 */
public abstract class RequestApi {

    public Request2 createRequest(Object... params) {
        return getRequest(params);
    }

    public Request2 getRequest(Object... params) {
        return null;
    }
}
