package zhl.common.request;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes requests by code. {@link RequestManager#register(Class)} fills the code table from the
 * {@link ApiClass} annotated constants; {@link #create(int, Object...)} makes the builder class of
 * the code, calls the hook its base class declares and stamps the code on the request. An unknown
 * code gives {@code null}.
 * <p>
 * Also the base class of one kind of builder, which overrides {@link #createRequest(Object...)}.
 */
public abstract class RequestFactory {

    private static final String TAG = "RequestFactory";
    private static final Map<Integer, Class<?>> builders = new ConcurrentHashMap<>();

    public abstract Request createRequest(Object... args);

    static void register(Class<?> codesClass) {
        for (Field field : codesClass.getFields()) {
            ApiClass api = field.getAnnotation(ApiClass.class);
            if (api == null || !Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            try {
                builders.put(field.getInt(null), api.ApiClassName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Request> T create(int code, Object... args) {
        Class<?> builderClass = builders.get(code);
        if (builderClass == null) {
            Log.w(TAG, "no request registered for code " + code);
            return null;
        }
        Request request = callHook(newBuilder(builderClass), args);
        if (request != null) {
            request.setRequestType(code);
        }
        return (T) request;
    }

    private static Object newBuilder(Class<?> builderClass) {
        try {
            Constructor<?> constructor = builderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make request builder " + builderClass.getName(), e);
        }
    }

    private static Request callHook(Object builder, Object[] args) {
        if (builder instanceof RequestFactory) {
            return ((RequestFactory) builder).createRequest(args);
        }
        if (builder instanceof RequestBuilder) {
            return ((RequestBuilder) builder).execute(args);
        }
        if (builder instanceof BaseRequest) {
            return ((BaseRequest) builder).createRequest(args);
        }
        if (builder instanceof RequestApi) {
            return ((RequestApi) builder).createRequest(args);
        }
        if (builder instanceof RequestCreator) {
            return ((RequestCreator) builder).createRequest(args);
        }
        if (builder instanceof BaseRequestApi) {
            return ((BaseRequestApi) builder).createRequest(args);
        }
        throw new IllegalStateException(builder.getClass().getName() + " is no request builder");
    }

    /** {@link #create}; the code is an {@code Integer} so that a call does not also match the builder hook. */
    public static <T extends Request> T createRequest(Integer code, Object... args) {
        return create(code, args);
    }

    public static <T extends Request> T getRequest(int code, Object... args) {
        return create(code, args);
    }

    public static <T extends Request> T build(int code, Object... args) {
        return create(code, args);
    }

    public static <T extends Request> T newRequest(int code, Object... args) {
        return create(code, args);
    }

    public static <T extends Request> T getHomeworkInfoRequest(int code, Object... args) {
        return create(code, args);
    }

    public static <T extends Request> T createWordListRequest(int code, Object... args) {
        return create(code, args);
    }
}
