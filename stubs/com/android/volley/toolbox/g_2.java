package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the file download request of the Volley fork the app was built with: downloads
 * {@code url} into the file at {@code path} and hands the file to the listener. With
 * {@code resume}, a partly downloaded file is continued (HTTP Range). Progress goes to the
 * {@link c_2} listener, on the main thread, once the data has arrived. {@code c0} sets the tag, {@code i0} the priority.
 */
public class g_2 extends Request<File> {

    /** Download progress listener (the fork's {@code Response} progress listener). */
    public interface c_2 {
        void a(boolean isUpload, long total, long current);
    }

    private final String path;
    private final boolean resume;
    private final Response.Listener<File> listener;
    private c_2 progressListener;
    private Priority priority = Priority.NORMAL;

    public g_2(int method, String url, String path, boolean resume, Response.Listener<File> listener,
               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.path = path;
        this.resume = resume;
        this.listener = listener;
        setShouldCache(false);
    }

    public g_2(String url, String path, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, path, false, listener, errorListener);
    }

    public void U(c_2 progressListener) {
        this.progressListener = progressListener;
    }

    public Request<?> c0(Object tag) {
        return setTag(tag);
    }

    public void i0(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        File file = new File(path);
        if (resume && file.isFile() && file.length() > 0) {
            headers.put("Range", "bytes=" + file.length() + "-");
        }
        return headers;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(path);
        boolean append = resume && response.statusCode == 206;
        long before = append ? file.length() : 0;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(response.data);
        } catch (IOException e) {
            return Response.error(new com.android.volley.VolleyError(e));
        }
        long total = before + response.data.length;
        c_2 progress = progressListener;
        if (progress != null) {
            new Handler(Looper.getMainLooper()).post(() -> progress.a(false, total, total));
        }
        return Response.success(file, null);
    }

    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
