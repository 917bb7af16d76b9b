/*
 * Wraps one AbsResult and reads its success flag, data and message from it.
 */
package zhl.common.request;

import com.google.gson.Gson;

/**
 * The answer as the older {@link RequestCallback} receives it.
 */
public class Response {

    /**
     * Each getter reads this without a null check, so a null result fails on the first call.
     */
    private final AbsResult<?> result;

    public Response(AbsResult<?> result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return result.getR();
    }

    public Object getData() {
        return result.getT();
    }

    public String getMessage() {
        return result.getMsg();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public static Gson getGson() {
        return AbsResult.getGsonConverter();
    }
}
