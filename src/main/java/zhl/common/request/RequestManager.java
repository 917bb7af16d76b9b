package zhl.common.request;

import android.content.Context;

import com.android.volley.CachePolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.reactivex.Observable;

/**
 * Sends requests on one Volley queue. Requests are tagged by their senders (with
 * {@code setTag}/{@code setRequestTag}, usually the sender's {@code hashCode()}) and cancelled by
 * that tag when the sender goes away.
 */
public class RequestManager {

    private static RequestQueue queue;

    public static void init(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /** Reads the request codes of this code table (see {@link ApiClass}). */
    public static void register(Class<?> codesClass) {
        RequestFactory.register(codesClass);
    }

    public static void send(Request2 request, RequestCallback2 callback) {
        request.setCallback(callback);
        queue.add(request);
    }

    public static void execute(Request2 request, RequestCallback2 callback) {
        send(request, callback);
    }

    /** The policy forms send as {@link #send} does: no policy is defined (see {@link CachePolicy}). */
    public static void sendWithPolicy(Request2 request, RequestCallback2 callback, CachePolicy policy) {
        send(request, callback);
    }

    public static void sendWithCache(Request2 request, RequestCallback2 callback, CachePolicy policy) {
        sendWithPolicy(request, callback, policy);
    }

    public static void executeWithCache(Request2 request, RequestCallback2 callback, CachePolicy policy) {
        sendWithPolicy(request, callback, policy);
    }

    public static void executeWithCachePolicy(Request2 request, RequestCallback2 callback, CachePolicy policy) {
        sendWithPolicy(request, callback, policy);
    }

    public static void executeWithPolicy(Request2 request, RequestCallback2 callback, CachePolicy policy) {
        sendWithPolicy(request, callback, policy);
    }

    /** Cancels every queued request whose tag equals {@code tag}. */
    public static void cancel(Object tag) {
        queue.cancelAll(request -> tag.equals(request.getTag()));
    }

    public static void cancelByTag(int tag) {
        cancel(tag);
    }

    public static void cancelAll(int tag) {
        cancel(tag);
    }

    /**
     * Sends the request when subscribed; emits its result (also one with {@code r == false}) or
     * fails with the failure message. Disposing cancels the request.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Observable<AbsResult<?>> executeRxRequest(Request2 request) {
        return Observable.create(emitter -> {
            emitter.setCancellable(request::cancel);
            send(request, new RequestCallback2() {
                @Override
                public void onSuccess(Request2 r, AbsResult result) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(Request2 r, String msg) {
                    emitter.tryOnError(new Exception(msg));
                }
            });
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Observable<AbsResult> observe(ZHLRequest request) {
        return (Observable) executeRxRequest(request);
    }
}
