/*
 * Requests go through handle, which splits the path into a bucket and a key and passes them to
 * bucket or object; get answers reads, and every reply ends in send, directly or through error.
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Baidu BOS object storage (the service behind the BCE SDK's BosClient, which the app reaches at the
 * endpoints of utils.BosUploadHelper and livelib.storage.BosStorage): HTTP on 127.0.0.1 that the system property
 * {@code bos.url} points the app's BOS clients at, path-style ({@code /v1/BUCKET/KEY}). Buckets are folders and
 * objects files under the root folder ({@code -Dbos.standin.dir}, default {@code <tmpdir>/bos-standin}); the user
 * metadata of an object ({@code x-bce-meta-*}) is kept beside it in {@code .NAME.meta}. Signatures are not checked,
 * so a presigned URL reads its object with a plain GET.
 * <p>
 * Bucket: HEAD (exists), PUT (create), DELETE (only when empty). Object: PUT stores the body; POST {@code ?append}
 * appends it at {@code offset}, which must be the object's length, and answers {@code x-bce-next-append-offset}; GET
 * answers the object or its {@code Range}; DELETE removes it. Errors answer BOS's JSON {@code {code, message,
 * requestId}} with its status (NoSuchBucket, NoSuchKey, BucketAlreadyExists, BucketNotEmpty, OffsetIncorrect,
 * InvalidRange).
 */
public class BosServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String META = "x-bce-meta-";

    private final HttpServer http;
    private final File root;

    private BosServer(File root, int port) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The root folder that {@code bos.standin.dir} names, or its default. */
    public static File defaultRoot() {
        return new File(System.getProperty("bos.standin.dir",
                new File(System.getProperty("java.io.tmpdir"), "bos-standin").getPath()));
    }

    /** Starts on {@code port} (0: a free one) over {@code root}, where the given buckets exist from the start. */
    public static BosServer start(File root, int port, String... buckets) throws IOException {
        for (String bucket : buckets) {
            new File(root, bucket).mkdirs();
        }
        return new BosServer(root, port);
    }

    /** The value for {@code -Dbos.url}. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/v1(?=/|$)", "");
            String[] parts = path.replaceFirst("^/", "").split("/", 2);
            String bucket = URLDecoder.decode(parts[0], "UTF-8");
            String key = parts.length > 1 ? URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8") : "";
            String method = exchange.getRequestMethod();
            File bucketDir = new File(root, bucket);
            if (bucket.isEmpty() || bucket.startsWith(".") || key.contains("..")) {
                error(exchange, 400, "InvalidURI", "Couldn't parse the specified URI.");
            } else if (key.isEmpty()) {
                bucket(exchange, method, bucketDir);
            } else if (!bucketDir.isDirectory()) {
                error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
            } else {
                object(exchange, method, new File(bucketDir, key), body);
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "InternalError", String.valueOf(e));
        }
    }

    private void bucket(HttpExchange exchange, String method, File dir) throws IOException {
        if ("PUT".equals(method)) {
            if (dir.isDirectory()) {
                error(exchange, 409, "BucketAlreadyExists", "The requested bucket name is not available.");
            } else if (!dir.mkdirs()) {
                error(exchange, 500, "InternalError", "Unable to create the bucket.");
            } else {
                exchange.getResponseHeaders().set("Location", "/" + dir.getName());
                send(exchange, 200, null);
            }
        } else if (!dir.isDirectory()) {
            error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
        } else if ("DELETE".equals(method)) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                error(exchange, 409, "BucketNotEmpty", "The bucket you tried to delete is not empty.");
            } else {
                dir.delete();
                send(exchange, 204, null);
            }
        } else if ("HEAD".equals(method)) {
            send(exchange, 200, null);
        } else {
            // Only PUT, DELETE and HEAD work on a bucket here, so a GET on a bucket gets 405,
            // whereas BOS answers it with a listing of the bucket's objects.
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private void object(HttpExchange exchange, String method, File file, InputStream body) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int eq = p.indexOf('=');
            params.put(eq < 0 ? p : p.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        // The body is stored as it arrives: unlike BOS, this stub does not copy from
        // x-bce-copy-source, does not check Content-MD5 and does not keep the request's
        // Content-Type.
        if ("PUT".equals(method)) {
            file.getParentFile().mkdirs();
            byte[] data = body.readAllBytes();
            Files.write(file.toPath(), data);
            Properties meta = new Properties();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (h.getKey().toLowerCase().startsWith(META)) {
                    meta.setProperty(h.getKey().substring(META.length()).toLowerCase(), h.getValue().get(0));
                }
            }
            try (OutputStream out = new FileOutputStream(metaFile(file))) {
                meta.store(out, null);
            }
            exchange.getResponseHeaders().set("ETag", md5Hex(data));
            send(exchange, 200, null);
        } else if ("POST".equals(method) && params.containsKey("append")) {
            long length = file.isFile() ? file.length() : 0;
            if (params.containsKey("offset") && Long.parseLong(params.get("offset")) != length) {
                error(exchange, 409, "OffsetIncorrect", "The offset is not equal to the object length.");
                return;
            }
            file.getParentFile().mkdirs();
            byte[] data = body.readAllBytes();
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write(data);
            }
            Headers headers = exchange.getResponseHeaders();
            headers.set("Content-MD5", Base64.getEncoder().encodeToString(md5(data)));
            headers.set("ETag", md5Hex(Files.readAllBytes(file.toPath())));
            headers.set("x-bce-next-append-offset", String.valueOf(file.length()));
            send(exchange, 200, null);
        } else if (!file.isFile()) {
            error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
        } else if ("GET".equals(method)) {
            get(exchange, file);
        } else if ("DELETE".equals(method)) {
            file.delete();
            metaFile(file).delete();
            send(exchange, 204, null);
        } else {
            // A HEAD on an object gets 405 here, whereas BOS answers it with the object's metadata
            // headers and no body.
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private void get(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long first = 0;
        long last = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            first = Long.parseLong(m.group(1));
            last = m.group(2).isEmpty() ? last : Math.min(Long.parseLong(m.group(2)), last);
            if (first >= length) {
                error(exchange, 416, "InvalidRange", "The requested range cannot be satisfied.");
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        Headers headers = exchange.getResponseHeaders();
        Properties meta = new Properties();
        if (metaFile(file).isFile()) {
            try (InputStream in = new FileInputStream(metaFile(file))) {
                meta.load(in);
            }
        }
        for (String name : meta.stringPropertyNames()) {
            headers.set(META + name, meta.getProperty(name));
        }
        // The type is fixed here, whereas BOS answers with the Content-Type that was stored with
        // the object.
        headers.set("Content-Type", "application/octet-stream");
        headers.set("ETag", md5Hex(Files.readAllBytes(file.toPath())));
        headers.set("x-bce-next-append-offset", String.valueOf(length));
        byte[] data = new byte[(int) (last - first + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(first);
            in.readFully(data);
        }
        send(exchange, range != null ? 206 : 200, data);
    }

    private static File metaFile(File object) {
        return new File(object.getParentFile(), "." + object.getName() + ".meta");
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        String json = "{\"code\":\"" + code + "\",\"message\":\"" + message.replace("\"", "'")
                + "\",\"requestId\":\"" + UUID.randomUUID() + "\"}";
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "HEAD".equals(exchange.getRequestMethod()) ? null : data);
    }

    /** Sends the status and body (none when null or empty). */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("x-bce-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** {@code BosServer [PORT [ROOT]]}: runs until stopped, with the app's buckets. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = args.length > 1 ? new File(args[1]) : defaultRoot();
        System.out.println("bos.url=" + start(root, port, "zhledu", "zhl-live").getBaseUrl());
    }
}
