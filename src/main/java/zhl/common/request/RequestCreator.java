package zhl.common.request;

/**
 * Base of the builders that override {@link #createRequest(Object...)}.
 */
public abstract class RequestCreator {

    public abstract Request2 createRequest(Object... params);
}
