/*
 * Passes each callback one step down a chain of default methods: completed, result, success, the
 * RequestTask form, then the empty ApiRequest form. Failures run the same way through failed,
 * error and the two onFailure forms. An implementer overrides the step it needs. Overriding one
 * step stops the later steps unless it calls the interface default.
 */
package zhl.common.request;

/**
 * Listener form of the callback, with methods for the {@link Request}, {@link RequestTask} and
 * {@link ApiRequest} types. Its names go on from the end of the {@link RequestCallback2} chains.
 */
public interface RequestListener extends RequestCallback2 {

    @Override
    default void onRequestCompleted(Request request, AbsResult result) {
        onResult(request, result);
    }

    default void onResult(Request request, AbsResult result) {
        onRequestSuccess(request, result);
    }

    default void onRequestSuccess(Request request, AbsResult result) {
        // Requests of any other type end the chain here, and no later step is called.
        if (request instanceof RequestTask) {
            onSuccess((RequestTask) request, result);
        }
    }

    default void onSuccess(RequestTask request, AbsResult result) {
        // The cast makes the call pick the ApiRequest overload; without it the call would resolve
        // to this method again and recurse without end.
        if (request instanceof ApiRequest) {
            onSuccess((ApiRequest) request, result);
        }
    }

    default void onSuccess(ApiRequest request, AbsResult result) {
    }

    @Override
    default void onRequestFailed(Request request, String msg) {
        onFailed(request, msg);
    }

    default void onFailed(Request request, String msg) {
        onRequestError(request, msg);
    }

    default void onRequestError(Request request, String msg) {
        if (request instanceof RequestTask) {
            onFailure((RequestTask) request, msg);
        }
    }

    default void onFailure(RequestTask request, String msg) {
        if (request instanceof ApiRequest) {
            onFailure((ApiRequest) request, msg);
        }
    }

    default void onFailure(ApiRequest request, String msg) {
    }
}
