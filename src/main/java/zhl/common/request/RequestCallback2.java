package zhl.common.request;

/**
 * Callback of a request. The app's classes implement it under many method names; each name hands
 * on to the next, so whichever success method and whichever failure method a class overrides is
 * the one called. A server-side failure ({@code r == false}) arrives as success; the failure
 * methods get network and parse errors.
 */
public interface RequestCallback2 {

    // success: onSuccess -> ... -> onRequestCompleted(Request, AbsResult)

    default void onSuccess(Request2 request, AbsResult result) {
        onRequestSuccess(request, result);
    }

    default void onRequestSuccess(Request2 request, AbsResult result) {
        onRequestResult(request, result);
    }

    default void onRequestResult(Request2 request, AbsResult result) {
        onRequestSucceeded(request, result);
    }

    default void onRequestSucceeded(Request2 request, AbsResult result) {
        onRequestCompleted(request, result);
    }

    default void onRequestCompleted(Request2 request, AbsResult result) {
        onResponse(request, result);
    }

    default void onResponse(Request2 request, AbsResult result) {
        onRequestFinished(request, result);
    }

    default void onRequestFinished(Request2 request, AbsResult result) {
        onResult(request, result);
    }

    default void onResult(Request2 request, AbsResult result) {
        onLoadSuccess(request, result);
    }

    default void onLoadSuccess(Request2 request, AbsResult result) {
        onRequestComplete(request, result);
    }

    default void onRequestComplete(Request2 request, AbsResult result) {
        onLoadSucceeded(request, result);
    }

    default void onLoadSucceeded(Request2 request, AbsResult result) {
        onSuccess((Request) request, result);
    }

    default void onSuccess(Request request, AbsResult result) {
        onRequestCompleted(request, result);
    }

    default void onRequestCompleted(Request request, AbsResult result) {
    }

    // failure: onFailure -> ... -> onRequestFailed(Request, String)

    default void onFailure(Request2 request, String msg) {
        onRequestFailed(request, msg);
    }

    default void onRequestFailed(Request2 request, String msg) {
        onRequestError(request, msg);
    }

    default void onRequestError(Request2 request, String msg) {
        onError(request, msg);
    }

    default void onError(Request2 request, String msg) {
        onRequestFailure(request, msg);
    }

    default void onRequestFailure(Request2 request, String msg) {
        onRequestFail(request, msg);
    }

    default void onRequestFail(Request2 request, String msg) {
        onLoadFailed(request, msg);
    }

    default void onLoadFailed(Request2 request, String msg) {
        onFail(request, msg);
    }

    default void onFail(Request2 request, String msg) {
        onFailed(request, msg);
    }

    default void onFailed(Request2 request, String msg) {
        onFailure((Request) request, msg);
    }

    default void onFailure(Request request, String msg) {
        onRequestFailed(request, msg);
    }

    default void onRequestFailed(Request request, String msg) {
    }
}
