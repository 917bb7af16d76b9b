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
 * {@link ProgressListener}, on the main thread, once the data has arrived. {@code setPriority} sets the priority.
 */
public class FileDownloadRequest extends Request<File> {

    /** Download progress listener (the fork's {@code Response} progress listener). */
    public interface ProgressListener {
        void onProgress(boolean isUpload, long total, long current);
    }

    private final String path;
    private final boolean resume;
    private final Response.Listener<File> listener;
    private ProgressListener progressListener;
    private Priority priority = Priority.NORMAL;

    public FileDownloadRequest(int method, String url, String path, boolean resume, Response.Listener<File> listener,
               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.path = path;
        this.resume = resume;
        this.listener = listener;
        setShouldCache(false);
    }

    public FileDownloadRequest(String url, String path, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, path, false, listener, errorListener);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPriority(Priority priority) {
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
        ProgressListener progress = progressListener;
        if (progress != null) {
            new Handler(Looper.getMainLooper()).post(() -> progress.onProgress(false, total, total));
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
