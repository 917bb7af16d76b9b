/*
 * Sends the params as a multipart/form-data body instead of Volley's url-encoded form. Each entry
 * with a non-null key and value becomes one part: a File value becomes a file part holding the
 * file's bytes, and any other value becomes a text field written through Request.toText.
 * getBodyContentType and getBody share the boundary field, so the header names the same separator
 * that the body uses.
 */
package zhl.common.request;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Upload: the params go out as multipart/form-data, {@link File} values as file parts.
 */
public class FileUploadRequest extends ApiRequest {

    /**
     * Made once per request from the hex form of System.nanoTime, so each request keeps its own
     * separator.
     */
    private final String boundary = "----zhl" + Long.toHexString(System.nanoTime());

    public FileUploadRequest(String url, Map<String, Object> params, AbsResult<?> result) {
        super(url, params, result);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> e : getRequestParams().entrySet()) {
                Object value = e.getValue();
                // Null keys and values are dropped, as getParams in Request also does.
                if (e.getKey() == null || value == null) {
                    continue;
                }
                write(body, "--" + boundary + "\r\n");
                if (value instanceof File) {
                    File file = (File) value;
                    write(body, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The whole file is read into memory. A file that cannot be read throws
                    // IOException, which leaves the method as UncheckedIOException.
                    body.write(Files.readAllBytes(file.toPath()));
                    write(body, "\r\n");
                } else {
                    write(body, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + toText(value) + "\r\n");
                }
            }
            // The boundary followed by "--" closes the body; it is written even when no part was
            // written.
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return body.toByteArray();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
