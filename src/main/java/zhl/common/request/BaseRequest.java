package zhl.common.request;

/**
 * Base of the builders that override {@link #createRequest(Object...)}, {@link #create(Object...)}
 * or {@link #buildRequest(Object...)}.
 */
public abstract class BaseRequest {

    public Request2 createRequest(Object... params) {
        return create(params);
    }

    public Request2 create(Object... params) {
        return buildRequest(params);
    }

    public Request2 buildRequest(Object... params) {
        return null;
    }

    /** The request for these params; an array passed as the only argument is taken as the params. */
    public Request2 getRequest(Object... params) {
        return createRequest(spread(params));
    }

    /** Kotlin passes an {@code Array<Any?>} given without {@code *} as the only vararg element. */
    static Object[] spread(Object[] params) {
        if (params != null && params.length == 1 && params[0] instanceof Object[]) {
            return (Object[]) params[0];
        }
        return params;
    }
}
