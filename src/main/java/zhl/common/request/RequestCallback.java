/*
 * Carries the RequestCallback2 chains further. The success chain's last method,
 * onRequestCompleted(Request, AbsResult), goes on through more names until the result is wrapped
 * in a Response, and that chain ends at handleResponse. The failure chain's last method,
 * onRequestFailed(Request, String), goes on to onError.
 */
package zhl.common.request;

/**
 * The older callback, which receives the answer as a {@link Response}. Its names go on from the
 * end of the {@link RequestCallback2} chains.
 */
public interface RequestCallback extends RequestCallback2 {

    @Override
    default void onRequestCompleted(Request request, AbsResult result) {
        onRequestSuccess(request, result);
    }

    default void onRequestSuccess(Request request, AbsResult result) {
        onRequestResult(request, result);
    }

    default void onRequestResult(Request request, AbsResult result) {
        // From here on the success methods receive the Response wrapper in place of the AbsResult.
        onResponse(request, new Response(result));
    }

    default void onResponse(Request request, Response response) {
        // This calls the Response overload, not the AbsResult overload above, so the chain moves
        // forward instead of looping.
        onRequestSuccess(request, response);
    }

    default void onRequestSuccess(Request request, Response response) {
        onSuccess(request, response);
    }

    default void onSuccess(Request request, Response response) {
        onRequestFinished(request, response);
    }

    default void onRequestFinished(Request request, Response response) {
        handleResponse(request, response);
    }

    default void handleResponse(Request request, Response response) {
    }

    @Override
    default void onRequestFailed(Request request, String msg) {
        onRequestError(request, msg);
    }

    default void onRequestError(Request request, String msg) {
        onError(request, msg);
    }

    default void onError(Request request, String msg) {
    }
}
