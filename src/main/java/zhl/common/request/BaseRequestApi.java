package zhl.common.request;

/**
 * Base of the builders whose {@link #createRequest(Object...)} returns a {@link Request}.
 */
public abstract class BaseRequestApi {

    public abstract Request createRequest(Object... params);
}
