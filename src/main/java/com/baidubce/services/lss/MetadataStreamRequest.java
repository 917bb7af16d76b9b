package com.baidubce.services.lss;

import com.baidubce.auth.BceCredentials;
import com.baidubce.model.AbstractBceRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names the stream to tag with metadata. Domain, app and stream must all be non-empty, or
 * addMetadataStream returns null.
 */
public class MetadataStreamRequest extends AbstractBceRequest {
    /**
     * Stream domain.
     */
    private String domain = null;
    /**
     * Stream app name.
     */
    private String app = null;
    /**
     * Stream name.
     */
    private String stream = null;

    /**
     * Expiration in seconds.
     */
    private int expiration = 2;
    /**
     * Any object; its toString() text is the value that gets sent.
     */
    private Object mEntity;
    public static final String METADATA = "metadata";
    public static final String DEFAULT_METADATA_KEY = "BDCloudUserDefine";

    /**
     * Subclasses override this to supply their own map. Null means no metadata.
     */
    protected Map getEntityMap() {
        if (mEntity == null) {
            return null;
        }
        // A LinkedHashMap, so entries keep their insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(DEFAULT_METADATA_KEY, mEntity.toString());
        return map;
    }

    /**
     * The domain where the stream is located.
     *
     * @return The domain where the stream is located.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Set the domain where the stream is located.
     *
     * @param domain The domain where the stream is located.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The app where the stream is located.
     *
     * @return The app where the stream is located.
     */
    public String getApp() {
        return app;
    }

    /**
     * Set the metadata entity.
     *
     * @param entity The metadata entity.
     */
    public void setMetadata(Object entity) {
        // MakeupMetadataStreamRequest overrides getEntityMap, so on that subclass this setter has
        // no effect on what is sent.
        mEntity = entity;
    }

    /**
     * Set the app where the stream is located.
     *
     * @param app The app where the stream is located.
     */
    public void setApp(String app) {
        this.app = app;
    }

    /**
     * The stream name.
     *
     * @return The stream name.
     */
    public String getStream() {
        return stream;
    }

    /**
     * Set the stream name.
     *
     * @param stream The stream name.
     */
    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Get the expiration of url in seconds, default is 2s.
     *
     * @return The expiration of url in seconds.
     */
    public int getExpiration() {
        return expiration;
    }


    /**
     * Never returns null. For example, entity "x" gives {"metadata": {"BDCloudUserDefine": "x"}},
     * and no entity gives an empty map.
     */
    public Map getMetadataMap() {
        Map entityMap = getEntityMap();
        Map<String, Object> map = new HashMap<>();
        if (entityMap != null) {
            map.put(METADATA, entityMap);
        }
        return map;
    }

    @Override
    public String toString() {
        // Lists only domain, app and stream; credentials and metadata are left out.
        return ("class MetadataStreamRequest {\n" +
                "    domain: " + this.domain + "\n" +
                "    app: " + this.app + "\n" +
                "    stream: " + this.stream + "\n" + "}\n");
    }

    /**
     * The domain where the stream is located.
     *
     * @param domain The domain where the stream is located.
     * @return This request.
     */
    public MetadataStreamRequest withDomain(String domain) {
        this.domain = domain;
        return this;
    }

    /**
     * The app where the stream is located.
     *
     * @param app The app where the stream is located.
     * @return This request.
     */
    public MetadataStreamRequest withApp(String app) {
        this.app = app;
        return this;
    }

    /**
     * The stream name.
     *
     * @param stream The stream name.
     * @return This request.
     */
    public MetadataStreamRequest withStream(String stream) {
        this.stream = stream;
        return this;
    }

    @Override
    public MetadataStreamRequest withRequestCredentials(BceCredentials credentials) {
        this.setRequestCredentials(credentials);
        return this;
    }
}
