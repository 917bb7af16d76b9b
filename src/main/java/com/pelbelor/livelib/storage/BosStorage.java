/*
 * Wraps one static BOS client for uploads, appends, reads and bucket operations against the fixed
 * bucket zhl-live in region bj. The client stays null until fetchToken gets temporary session
 * credentials over HTTP and initClient builds it. So fetchToken must succeed before any call that
 * uses the client, or that call throws NullPointerException. Each later successful fetchToken
 * replaces the client for all callers. Failures propagate as BceClientException, except in
 * appendString, which returns null, and the two get methods, which return an empty BosObject.
 */
package com.pelbelor.livelib.storage;

import com.baidubce.BceClientException;
import com.baidubce.Protocol;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.internal.RestartableInputStream;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.AppendObjectRequest;
import com.baidubce.services.bos.model.AppendObjectResponse;
import com.baidubce.services.bos.model.BosObject;
import com.baidubce.services.bos.model.CreateBucketResponse;
import com.baidubce.services.bos.model.GetObjectRequest;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.google.gson.Gson;
import com.pelbelor.livelib.entity.LiveBosToken;
import com.pelbelor.livelib.util.LiveLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BosStorage {

    private static BosClient client;
    /**
     * SimpleDateFormat is not thread-safe, which is why buildObjectKey formats under the class
     * lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private static String bucketName = "zhl-live";
    private static String region = "bj";

    /**
     * A negative offset uses the SDK's plain append, while zero or more sends that offset with the
     * request. The file stream is closed in finally, whether the call returns or throws.
     */
    public static AppendObjectResponse appendFile(long offset, String objectKey, File file) throws FileNotFoundException {
        if (offset < 0) {
            return client.appendObject(bucketName, objectKey, file);
        } else {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                AppendObjectRequest appendObjectRequest = new AppendObjectRequest(bucketName, objectKey, fileInputStream);
                appendObjectRequest.withOffset(offset);
                return client.appendObject(appendObjectRequest);
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike appendFile, this leaves inputStream open, so the caller keeps ownership of it.
     */
    public static AppendObjectResponse appendStream(long offset, String objectKey, InputStream inputStream) {
        if (offset < 0) {
            return client.appendObject(bucketName, objectKey, inputStream);
        } else {
            AppendObjectRequest appendObjectRequest = new AppendObjectRequest(bucketName, objectKey, inputStream);
            appendObjectRequest.withOffset(offset);
            return client.appendObject(appendObjectRequest);
        }
    }

    /**
     * Here offset 0 also takes the plain-append path, whereas the other append methods send 0 as
     * an explicit offset. A BceClientException is printed and turned into a null return.
     */
    public static AppendObjectResponse appendString(long offset, String objectKey, String content) {
        try {
            if (offset <= 0) {
                return client.appendObject(bucketName, objectKey, content);
            } else {
                AppendObjectRequest appendObjectRequest = new AppendObjectRequest(bucketName, objectKey,
                        RestartableInputStream.wrap(content.getBytes()));
                appendObjectRequest.withOffset(offset);
                return client.appendObject(appendObjectRequest);
            }
        } catch (BceClientException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same offset rule as appendFile: only a negative offset takes the plain path. For the offset
     * request the bytes are wrapped in a RestartableInputStream.
     */
    public static AppendObjectResponse appendBytes(long offset, String objectKey, byte[] content) {
        if (offset < 0) {
            return client.appendObject(bucketName, objectKey, content);

        } else {
            AppendObjectRequest appendObjectRequest = new AppendObjectRequest(bucketName, objectKey,
                    RestartableInputStream.wrap(content));
            appendObjectRequest.withOffset(offset);
            return client.appendObject(appendObjectRequest);
        }
    }

    /**
     * createBucket, deleteBucket and deleteObject take an explicit bucket name instead of the
     * fixed bucketName.
     */
    public static CreateBucketResponse createBucket(String bucketName_) {
        return client.createBucket(bucketName_);
    }

    public static void deleteBucket(String bucketName_) {
        client.deleteBucket(bucketName_);
    }

    public static void deleteObject(String bucketName_, String objectKey) {
        client.deleteObject(bucketName_, objectKey);
    }

    /**
     * Sends a GET to domain + /baiduyun/baiduboskey/zhl-live/bj?token=<token>, parses the JSON
     * body into LiveBosToken, and builds the client only when StatusCode is the string "200". Any
     * failure, including a null body, a parse error or a null parse result, returns false and
     * leaves the existing client unchanged.
     */
    public static boolean fetchToken(String domain, String token) {
        String url = domain + "/baiduyun/baiduboskey/" + bucketName + "/" + region + "?token=" + token;

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // A new OkHttpClient is built on each call, and execute runs synchronously, blocking the
        // calling thread until the response arrives.
        Call call = new OkHttpClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
            Gson gson = new Gson();
            ResponseBody body = response.body();

            if (body != null) {
                String stringData = body.string();
                LiveBosToken bosToken = gson.fromJson(stringData, LiveBosToken.class);
                if ("200".equals(bosToken.StatusCode)) {
                    initClient(bosToken);
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * On BceClientException this returns an empty BosObject rather than null, so a null check
     * cannot detect failure. The bucket and key are logged at error level before every fetch.
     */
    public static BosObject getObject(String objectKey) {
        BosObject object = null;
        try {
            LiveLog.error("LiveBosCtrl::::" + bucketName + ":" + objectKey);
            object = client.getObject(bucketName, objectKey);
        } catch (BceClientException e) {
            object = new BosObject();
            e.printStackTrace();
        }
        return object;
    }

    public static BosObject getObjectRange(String objectKey, long small, long large) {
        BosObject object = null;
        try {
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, objectKey);
            // Clamps the range: a negative start becomes 0, and an end below the start becomes the
            // start. For example, (-5, -9) becomes (0, 0), and (10, 3) becomes (10, 10).
            small = small < 0 ? 0 : small;
            large = large < small ? small : large;
            getObjectRequest.setRange(small, large);
            object = client.getObject(getObjectRequest);
        } catch (BceClientException e) {
            object = new BosObject();
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns voice_live/<yyyy-MM-dd>/<autoId>/<roomId>, with the date taken from the millisecond
     * timestamp in the default time zone. For example, autoId 42 and roomId r1 give
     * voice_live/<date>/42/r1.
     */
    public static String buildObjectKey(long timestamp, long autoId, String roomId) {
        synchronized (BosStorage.class) {
            String date = dateFormat.format(timestamp);
            return String.format(Locale.CHINA, "voice_live/%s/%s/%s", date, autoId, roomId);
        }
    }

    /**
     * Builds the client from the token's session credentials, using the virtual-host endpoint
     * zhl-live.bj.bcebos.com over HTTPS, at most 50 connections, and 1 MiB (1048576-byte) socket
     * and stream buffers.
     */
    private static void initClient(LiveBosToken bosToken) {
        BosClientConfiguration config = new BosClientConfiguration();
        DefaultBceSessionCredentials credentials = new DefaultBceSessionCredentials(bosToken.accessKeyId,
                bosToken.secretAccessKey, bosToken.securityToken);
        config.setCredentials(credentials);
        config.setEndpoint(bucketName + "." + region + ".bcebos.com");
        config.setProtocol(Protocol.HTTPS);
        config.setMaxConnections(50);
        config.setSocketBufferSizeInBytes(1048576);
        config.setStreamBufferSize(1048576);
        // 本机替身: -Dbos.url points the client at the BOS stand-in, which names the bucket in the path
        if (System.getProperty("bos.url") != null) {
            config.setEndpoint(System.getProperty("bos.url"));
            config.setPathStyleAccessEnable(true);
        }
        client = new BosClient(config);
    }

    public static boolean doesBucketExist(String bucketName_) {
        return client.doesBucketExist(bucketName_);
    }

    /**
     * Attaches one user-metadata entry, mapping key to value, to the uploaded object; the stream,
     * string and byte variants below do the same.
     */
    public static void putFileWithMetadata(String objKey, File file, String key, String value) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata(key, value);
        client.putObject(bucketName, objKey, file, metadata);
    }

    public static void putStreamWithMetadata(String objKey, InputStream stream, String key, String value) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata(key, value);
        client.putObject(bucketName, objKey, stream, metadata);
    }

    public static void putStringWithMetadata(String objKey, String content, String key, String value) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata(key, value);
        client.putObject(bucketName, objKey, content, metadata);
    }

    public static void putBytesWithMetadata(String objKey, byte[] content, String key, String value) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata(key, value);
        client.putObject(bucketName, objKey, content, metadata);
    }

    /**
     * Plain puts into the fixed bucket with no user metadata, each returning the SDK response.
     */
    public static PutObjectResponse uploadFile(String objectKey, File file) {
        return client.putObject(bucketName, objectKey, file);
    }

    public static PutObjectResponse uploadStream(String objectKey, InputStream inputStream) {
        return client.putObject(bucketName, objectKey, inputStream);
    }

    public static PutObjectResponse uploadString(String objectKey, String content) {
        return client.putObject(bucketName, objectKey, content);
    }

    public static PutObjectResponse uploadBytes(String objectKey, byte[] content) {
        return client.putObject(bucketName, objectKey, content);
    }

}
