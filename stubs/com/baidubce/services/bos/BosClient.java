// Stand-in for the Baidu BCE Java SDK's BOS client (com.baidubce.services.bos.BosClient), which no registry here
// serves. No BOS server is called: buckets are folders and objects are files under a local root (system property
// "bos.standin.dir", default <tmpdir>/bos-standin), so what the app uploads or appends can be read back.
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.AppendObjectRequest;
import com.baidubce.services.bos.model.AppendObjectResponse;
import com.baidubce.services.bos.model.BosObject;
import com.baidubce.services.bos.model.CreateBucketResponse;
import com.baidubce.services.bos.model.GetObjectRequest;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

public class BosClient {

    private final BosClientConfiguration config;
    private final File root;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
        this.root = new File(System.getProperty("bos.standin.dir",
                new File(System.getProperty("java.io.tmpdir"), "bos-standin").getPath()));
    }

    private File bucketDir(String bucketName) {
        if (bucketName == null || bucketName.isEmpty() || bucketName.contains("/") || bucketName.contains("..")) {
            throw new BceClientException("Invalid bucket name: " + bucketName);
        }
        return new File(root, bucketName);
    }

    private File objectFile(String bucketName, String key) {
        if (key == null || key.isEmpty() || key.contains("..")) {
            throw new BceClientException("Invalid object key: " + key);
        }
        return new File(bucketDir(bucketName), key);
    }

    private File metadataFile(File object) {
        return new File(object.getParentFile(), "." + object.getName() + ".meta");
    }

    private static String md5Hex(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    // ---- buckets ----

    public boolean doesBucketExist(String bucketName) {
        return bucketDir(bucketName).isDirectory();
    }

    public CreateBucketResponse createBucket(String bucketName) {
        File dir = bucketDir(bucketName);
        if (dir.isDirectory()) {
            throw new BceServiceException("The requested bucket name is not available.", "BucketAlreadyExists", 409);
        }
        if (!dir.mkdirs()) {
            throw new BceClientException("Unable to create bucket " + bucketName);
        }
        CreateBucketResponse response = new CreateBucketResponse();
        response.setName(bucketName);
        response.setLocation(config.getEndpoint());
        return response;
    }

    public void deleteBucket(String bucketName) {
        File dir = bucketDir(bucketName);
        if (!dir.isDirectory()) {
            throw new BceServiceException("The specified bucket does not exist.", "NoSuchBucket", 404);
        }
        String[] children = dir.list();
        if (children != null && children.length > 0) {
            throw new BceServiceException("The bucket you tried to delete is not empty.", "BucketNotEmpty", 409);
        }
        dir.delete();
    }

    // ---- put ----

    public PutObjectResponse putObject(String bucketName, String key, InputStream input, ObjectMetadata metadata) {
        File file = objectFile(bucketName, key);
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                copy(input, out);
            }
            writeMetadata(file, metadata);
            PutObjectResponse response = new PutObjectResponse();
            response.setETag(md5Hex(file));
            return response;
        } catch (IOException e) {
            throw new BceClientException("Unable to store object " + key, e);
        }
    }

    public PutObjectResponse putObject(String bucketName, String key, InputStream input) {
        return putObject(bucketName, key, input, new ObjectMetadata());
    }

    public PutObjectResponse putObject(String bucketName, String key, File file, ObjectMetadata metadata) {
        try (InputStream in = new FileInputStream(file)) {
            return putObject(bucketName, key, in, metadata);
        } catch (IOException e) {
            throw new BceClientException("Unable to read file " + file, e);
        }
    }

    public PutObjectResponse putObject(String bucketName, String key, File file) {
        return putObject(bucketName, key, file, new ObjectMetadata());
    }

    public PutObjectResponse putObject(String bucketName, String key, byte[] value, ObjectMetadata metadata) {
        return putObject(bucketName, key, new ByteArrayInputStream(value), metadata);
    }

    public PutObjectResponse putObject(String bucketName, String key, byte[] value) {
        return putObject(bucketName, key, value, new ObjectMetadata());
    }

    public PutObjectResponse putObject(String bucketName, String key, String value, ObjectMetadata metadata) {
        return putObject(bucketName, key, value.getBytes(StandardCharsets.UTF_8), metadata);
    }

    public PutObjectResponse putObject(String bucketName, String key, String value) {
        return putObject(bucketName, key, value, new ObjectMetadata());
    }

    private void writeMetadata(File file, ObjectMetadata metadata) throws IOException {
        Properties props = new Properties();
        if (metadata != null) {
            props.putAll(metadata.getUserMetadata());
        }
        try (OutputStream out = new FileOutputStream(metadataFile(file))) {
            props.store(out, null);
        }
    }

    // ---- append ----

    /** Appends at the request's offset, which must equal the object's current length. */
    public AppendObjectResponse appendObject(AppendObjectRequest request) {
        File file = objectFile(request.getBucketName(), request.getKey());
        long length = file.exists() ? file.length() : 0;
        if (request.getOffset() != length) {
            throw new BceServiceException("The offset is not equal to the object length.", "OffsetIncorrect", 409);
        }
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file, true)) {
                copy(request.getInputStream(), out);
            }
            AppendObjectResponse response = new AppendObjectResponse();
            response.setNextAppendOffset(file.length());
            response.setETag(md5Hex(file));
            return response;
        } catch (IOException e) {
            throw new BceClientException("Unable to append to object " + request.getKey(), e);
        }
    }

    private long currentLength(String bucketName, String key) {
        File file = objectFile(bucketName, key);
        return file.exists() ? file.length() : 0;
    }

    public AppendObjectResponse appendObject(String bucketName, String key, InputStream input) {
        return appendObject(new AppendObjectRequest(bucketName, key, input).withOffset(currentLength(bucketName, key)));
    }

    public AppendObjectResponse appendObject(String bucketName, String key, File file) {
        try (InputStream in = new FileInputStream(file)) {
            return appendObject(bucketName, key, in);
        } catch (IOException e) {
            throw new BceClientException("Unable to read file " + file, e);
        }
    }

    public AppendObjectResponse appendObject(String bucketName, String key, byte[] value) {
        return appendObject(bucketName, key, new ByteArrayInputStream(value));
    }

    public AppendObjectResponse appendObject(String bucketName, String key, String value) {
        return appendObject(bucketName, key, value.getBytes(StandardCharsets.UTF_8));
    }

    // ---- get / delete ----

    public BosObject getObject(GetObjectRequest request) {
        File file = objectFile(request.getBucketName(), request.getKey());
        if (!file.isFile()) {
            throw new BceServiceException("The specified key does not exist.", "NoSuchKey", 404);
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        long[] range = request.getRange();
        if (range != null) {
            start = range[0];
            end = Math.min(range[1], length - 1);
        }
        try {
            byte[] data = new byte[(int) Math.max(0, end - start + 1)];
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(Math.min(start, length));
                raf.readFully(data);
            }
            ObjectMetadata metadata = new ObjectMetadata();
            Properties props = new Properties();
            File meta = metadataFile(file);
            if (meta.isFile()) {
                try (InputStream in = new FileInputStream(meta)) {
                    props.load(in);
                }
            }
            for (String name : props.stringPropertyNames()) {
                metadata.addUserMetadata(name, props.getProperty(name));
            }
            metadata.setContentLength(data.length);
            metadata.setAppendOffset(length);
            BosObject object = new BosObject();
            object.setBucketName(request.getBucketName());
            object.setKey(request.getKey());
            object.setObjectMetadata(metadata);
            object.setObjectContent(new BosObjectInputStream(new ByteArrayInputStream(data)));
            return object;
        } catch (IOException e) {
            throw new BceClientException("Unable to read object " + request.getKey(), e);
        }
    }

    public BosObject getObject(String bucketName, String key) {
        return getObject(new GetObjectRequest(bucketName, key));
    }

    public void deleteObject(String bucketName, String key) {
        File file = objectFile(bucketName, key);
        if (!file.isFile()) {
            throw new BceServiceException("The specified key does not exist.", "NoSuchKey", 404);
        }
        file.delete();
        metadataFile(file).delete();
    }

    /** The URL of the stored object's file (this stand-in signs nothing). */
    public URL generatePresignedUrl(String bucketName, String key, int expirationInSeconds) {
        try {
            return objectFile(bucketName, key).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new BceClientException("Unable to build the URL of " + key, e);
        }
    }
}
