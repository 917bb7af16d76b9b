package zhl.common.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.TokenEntity;

/**
 * An API call: a Volley POST of the params map, answered with the {@code {r, msg, code, t}} JSON
 * that its {@link AbsResult} reads. The request code it was made for (stamped by
 * {@link RequestFactory}) is read back under several names. The result hook runs on the worker
 * thread before delivery, for a successful answer only; the callback is called on the main thread.
 */
public class Request extends com.android.volley.Request<AbsResult> {

    /** HTTP status with which the server rejects the access token. */
    private static final int STATUS_TOKEN_REJECTED = 401;

    public interface OnResultListener {
        void onResult(AbsResult result);
    }

    private final Map<String, Object> params;
    private final AbsResult<?> result;
    private RequestCallback2 callback;
    private OnResultListener onResultListener;
    private int requestType;

    public Request(String url, Map<String, Object> params, AbsResult<?> result) {
        super(Method.POST, url, null);
        this.params = params;
        this.result = result;
        setShouldCache(false);
        // One attempt: a retried POST would reach the server twice.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getType() {
        return getRequestType();
    }

    public int getRequestCode() {
        return getRequestType();
    }

    public int getRequestId() {
        return getRequestType();
    }

    public int getCode() {
        return getRequestType();
    }

    public int getApiId() {
        return getRequestType();
    }

    public int getCommand() {
        return getRequestType();
    }

    public String getRequestInfo() {
        return getUrl() + " " + params;
    }

    public Map<String, Object> getRequestParams() {
        return params;
    }

    AbsResult<?> getResult() {
        return result;
    }

    public void setCallback(RequestCallback2 callback) {
        this.callback = callback;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.put(e.getKey(), toText(e.getValue()));
            }
        }
        return form;
    }

    /** Text form of a param: plain values as they are, lists and objects as JSON. */
    static String toText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof File) {
            return ((File) value).getName();
        }
        return AbsResult.getGsonConverter().toJson(value);
    }

    /** Every API call carries the signed-in user's access token as a bearer token. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        TokenEntity token = OauthApplicationLike.getToken();
        if (token != null && !TextUtils.isEmpty(token.access_token)) {
            headers.put("Authorization", "bearer " + token.access_token);
        }
        return headers;
    }

    @Override
    protected com.android.volley.Response<AbsResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            result.parse(json);
        } catch (Exception e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
        if (onResultListener != null && result.getR()) {
            onResultListener.onResult(result);
        }
        return com.android.volley.Response.success((AbsResult) result, null);
    }

    @Override
    protected void deliverResponse(AbsResult response) {
        if (response.getCode() == OauthErrorEvent.TOKEN_ABANDON.getCode()) {
            EventBus.getDefault().post(OauthErrorEvent.TOKEN_ABANDON);
        }
        if (callback == null) {
            return;
        }
        if (this instanceof Request2) {
            callback.onSuccess((Request2) this, response);
        } else {
            callback.onSuccess(this, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        NetworkResponse answer = error.networkResponse;
        if (answer != null && answer.statusCode == STATUS_TOKEN_REJECTED) {
            EventBus.getDefault().post(OauthErrorEvent.TOKEN_ABANDON);
        }
        if (callback == null) {
            return;
        }
        String message = errorMessage(error);
        if (this instanceof Request2) {
            callback.onFailure((Request2) this, message);
        } else {
            callback.onFailure(this, message);
        }
    }

    /** The server's msg where the error answer carries one, else the error's own text. */
    private String errorMessage(VolleyError error) {
        NetworkResponse answer = error.networkResponse;
        if (answer != null && answer.data != null && answer.data.length > 0) {
            try {
                result.parse(new String(answer.data, HttpHeaderParser.parseCharset(answer.headers, "UTF-8")));
                if (!TextUtils.isEmpty(result.getMsg())) {
                    return result.getMsg();
                }
            } catch (Exception ignored) {
                // not a {r, msg, code, t} answer
            }
        }
        if (!TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return answer != null ? "HTTP " + answer.statusCode : error.getClass().getSimpleName();
    }
}
