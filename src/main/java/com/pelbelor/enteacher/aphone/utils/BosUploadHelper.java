/*
 * Uploads a local file to Baidu BOS object storage on a background thread and hands the resulting
 * object URL back on the main thread. uploadFile picks a folder prefix from the upload type, then
 * calls initClient. initClient fetches temporary session credentials from the app's API using the
 * current OAuth token, builds a new BosClient for that type's endpoint and stores it in the shared
 * static field. Fresh credentials and a fresh client are fetched for every upload. Success and
 * failure both reach the UploadCallback through App.postToMainThread, so callers can touch UI from
 * it.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.text.TextUtils;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.pelbelor.enteacher.aphone.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.ApiConfig;
import zhl.common.utils.HashUtils;

/**
 * 百度BOS上传工具
 */
public class BosUploadHelper {
    /**
     * Replaced on every initClient call; uploadFile reads it under the same class lock so it gets
     * the client built from its own credentials.
     */
    private static BosClient bosClient;
    //百度的Bucket名
    public static final String ktbEndpoint="https://bucket.storage.example";
    public static final String ktbBucket="zhledu";
    public static final String ocrEndpoint="https://bj.bcebos.com";
    public static final String ocrBucket="zhledu";
    public static final String homeEndpoint="https://bj.bcebos.com";
    public static final String homeBucket="zhledu";//各类型共用一个bucket,按文件夹区分
    /**
     * Third upload type; its object keys also keep the source file's extension.
     */
    public static final String typeCustomHome = "TypeCustormhome";

    /**
     * Folder prefixes prepended to object keys; uploadFile picks one per type, and the KTB folder
     * doubles as the fallback for unknown types.
     */
    private static String customHomeworkPrefix ="zhledu/english/custom-homework/";//自定义作业上传的文件夹
    private static String qujiaoOcrPrefix ="zhledu/english/qujiao-ocr/";//OCR上传的文件夹
    private static String socketImgPrefix ="ktb/socket-img/";//KTB上传的文件夹

    static String getSocketImgPrefix() {
        return socketImgPrefix;
    }
    //获取百度BOS临时凭证的接口路径
    private static final String credentialPath = "/baiduyun/baiduboskey/";

    /**
     * KTB上传类型
     */
    public static final String typeKtb = "TypeKTB";
    /**
     * 百度OCR上传类型
     */
    public static final String typeBaiduOcr = "TypeKBaidu_OCR";

    /**
     * 获取临时凭证时使用的环境路径,目前各type相同
     */
    public static final String bjPrefix ="zhledu/bj";

    /**
     * Every case falls through to default, so each type, known or not, maps to bjPrefix; a null
     * type throws NullPointerException from the String switch.
     */
    private static String resolveTypePrefix(String type) {
        switch (type) {
            case typeKtb:
            case typeBaiduOcr:
            default:
                return bjPrefix;
        }
    }

    /**
     * Joins all lines with their line terminators dropped, which is harmless for the JSON body
     * read here; the platform default charset is used, and the reader is closed even if reading
     * fails.
     */
    private static String readStreamToString(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            br.close();
        }
        return sb.toString();
    }

    /**
     * Throws IOException when the credential request fails, since HttpURLConnection.getInputStream
     * throws on error statuses, and JSONException when the body is not a JSON object.
     */
    public static synchronized void initClient(String type) throws IOException, JSONException {
        //初始化配置
        BosClientConfiguration config = new BosClientConfiguration();
        //获取id等相关信息
        String url = ApiConfig.getBaseUrl() + credentialPath +resolveTypePrefix(type)+"?token="+ OauthApplicationLike.getOauthToken().access_token;
        URL urlClient = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlClient.openConnection();
        String result;
        try {
            InputStream inputStream = urlConnection.getInputStream();
            result = readStreamToString(inputStream);
        } finally {
            // Disconnects in finally so the connection is released even when reading throws.
            urlConnection.disconnect();
        }
        JSONObject jsonObject = new JSONObject(result);
        // optString yields an empty string for a missing key, so an absent field fails the isEmpty
        // check below rather than throwing.
        String stsAkId = jsonObject.optString("accessKeyId");
        String stsAkSecret = jsonObject.optString("secretAccessKey");
        String securityToken = jsonObject.optString("securityToken");
        if (TextUtils.isEmpty(stsAkId) || TextUtils.isEmpty(stsAkSecret) || TextUtils.isEmpty
                (securityToken)) {
            // UnknownServiceException is an IOException, so callers see it through the declared
            // IOException.
            throw new UnknownServiceException("get accessKeyId or accessKeySecret or securityToken fail!");
        }
        config.setCredentials(new DefaultBceSessionCredentials(stsAkId, stsAkSecret, securityToken));

        // A type outside these three sets no endpoint, leaving the SDK's default.
        if (typeKtb.equals(type)) {
            config.setEndpoint(ktbEndpoint);
        } else if (typeBaiduOcr.equals(type)) {
            config.setEndpoint(ocrEndpoint);
        } else if (typeCustomHome.equals(type)) {
            config.setEndpoint(homeEndpoint);
        }
        // 本机替身: -Dbos.url points the client at the BOS stand-in, which names the bucket in the path
        if (System.getProperty("bos.url") != null) {
            // This runs after the per-type choice, so the property overrides the endpoint for
            // every type.
            config.setEndpoint(System.getProperty("bos.url"));
            config.setPathStyleAccessEnable(true);
        }
        // Allows up to 10 pooled connections and gives up connecting after 5 seconds.
        config.setMaxConnections(10);
        config.setConnectionTimeoutInMillis(5000);
        bosClient = new BosClient(config);
    }

    /**
     * Posts to the main thread so onFail runs on the same thread as onSuccess.
     */
    private static void notifyFailure(final UploadCallback callback, final String error) {
        App.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }

    /**
     * Returns at once; the work runs on a new thread.
     */
    public static void uploadFile(final String type,final String filePath, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String preFix;
                switch (type) {
                    case typeKtb:
                        preFix = socketImgPrefix;
                        break;
                    case typeBaiduOcr:
                        preFix = qujiaoOcrPrefix;
                        break;
                    case typeCustomHome: 
                        preFix = customHomeworkPrefix;
                        break;
                    default:
                        preFix = socketImgPrefix;
                }
                try {
                    BosClient client;
                    // Holding the class lock across initClient and the read stops another upload
                    // from replacing bosClient in between.
                    synchronized (BosUploadHelper.class) {
                        initClient(type);
                        client = bosClient;
                    }
                    File file = new File(filePath);
                    // The key is the prefix plus a hash of the current millisecond count written
                    // as decimal text.
                    String objectKey = preFix + HashUtils.hash(System.currentTimeMillis() + "");
                    try {
                        // Compares references with the typeCustomHome constant. For a path ending
                        // in "a.jpg" this appends ".jpg". With no dot, lastIndexOf returns -1,
                        // substring throws, and the catch leaves the key without an extension.
                        if (type == typeCustomHome) {
                            int nameEndIndex = filePath.lastIndexOf(".");
                            objectKey += filePath.substring(nameEndIndex);
                        }
                    } catch (Exception e) {
                    }

                    client.putObject(homeBucket, objectKey, file);
                    // The expiration of -1 is passed to the SDK, and the URL is used only to build
                    // the object address.
                    URL url = client.generatePresignedUrl(ktbBucket, objectKey, -1);
                    // Everything from the first '?' is dropped, leaving the object address without
                    // the signature query.
                    final String fileUrl = url.toString().split("[?]")[0];
                    App.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(fileUrl);
                        }
                    });
                } catch (BceServiceException e) {
                    // Every failure path ends in onFail with the exception message, which can be
                    // null.
                    notifyFailure(callback, e.getMessage());
                    System.out.println("Error ErrorCode: " + e.getErrorCode());
                    System.out.println("Error StatusCode: " + e.getStatusCode());
                    System.out.println("Error Message: " + e.getMessage());
                    System.out.println("Error ErrorType: " + e.getErrorType());
                } catch (BceClientException e) {
                    notifyFailure(callback, e.getMessage());
                } catch (FileNotFoundException e) {
                    notifyFailure(callback, e.getMessage());
                } catch (Exception e) {
                    notifyFailure(callback, e.getMessage());
                } 
            }
        }).start();
    }

    /**
     * Its methods are invoked on the main thread through App.postToMainThread.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFail(String error);
    }

    public static void noop() {
    }
}
