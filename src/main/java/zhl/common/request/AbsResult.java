package zhl.common.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of an API call, and the builder of its request. The answer is a JSON object
 * {@code {r, msg, code, t}}: {@code r} says whether the call succeeded, {@code msg} is the message
 * to show, {@code code} the server's code and {@code t} the data, read into the type given to the
 * constructor (a {@code Class<T>} or a {@code TypeToken<T>}).
 * <p>
 * Subclasses supply the client and the current user's ids; {@link #post(Map, String)} sends the
 * params (with those ids added where the builder did not set them) to the given URL.
 */
public abstract class AbsResult<T> {

    private static final Gson gson = new GsonBuilder().create();

    public boolean r;
    public String msg;
    public int code;
    public T t;
    /** The whole response text, for callers that read keys beside "t" (such as paginator). */
    private transient String json;

    private transient final Type type;

    public AbsResult() {
        this.type = Object.class;
    }

    public AbsResult(Class<T> clsT) {
        this.type = clsT;
    }

    public AbsResult(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    public abstract String getRequestClientKey();

    public abstract String getRequestClientId();

    public abstract String getRequestSecret();

    public abstract int getRequestSubjectId();

    public abstract int getRequestBusinessId();

    public abstract int getEditionId();

    /**
     * Makes the POST request of these params to {@code url}. The client id and the current user's
     * subject, business and edition ids are added unless the params already hold them.
     */
    public Request2 post(Map<String, Object> params, String url) {
        return new ApiRequest(url, withIdentity(params), this);
    }

    /** The params with the client id and the current user's ids added where missing. */
    protected Map<String, Object> withIdentity(Map<String, Object> params) {
        Map<String, Object> all = new HashMap<>(params);
        putIfMissing(all, "client_id", getRequestClientId());
        putIfMissing(all, "subject_id", getRequestSubjectId());
        putIfMissing(all, "business_id", getRequestBusinessId());
        putIfMissing(all, "edition_id", getEditionId());
        return all;
    }

    private static void putIfMissing(Map<String, Object> params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Reads the answer text into this result.
     */
    void parse(String json) {
        this.json = json;
        JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
        r = has(answer, "r") && answer.get("r").getAsBoolean();
        msg = has(answer, "msg") ? answer.get("msg").getAsString() : "";
        code = has(answer, "code") ? answer.get("code").getAsInt() : 0;
        JsonElement data = answer.get("t");
        t = data == null || data.isJsonNull() ? null : gson.<T>fromJson(data, type);
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getJson() {
        return json;
    }

    public T getData() {
        return getT();
    }

    public boolean getR() {
        return r;
    }

    public void setR(boolean r) {
        this.r = r;
    }

    public boolean isSuccess() {
        return getR();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public static Gson getGsonConverter() {
        return gson;
    }
}
