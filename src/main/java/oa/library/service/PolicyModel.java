/*
 * Holds the upload policy the backend sends for an OSS upload, with read-only access to each
 * field.
 */
package oa.library.service;

import java.io.Serializable;

/**
 * OSS upload policy from the backend.
 */
public class PolicyModel implements Serializable {

    /**
     * The class has only getters, so these fields are filled by whatever deserializes it.
     */
    private String signature;
    private String endpoint;
    private String dir;
    private String bucketName;
    private String host;

    public String getSignature() {
        return signature;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDir() {
        return dir;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getHost() {
        return host;
    }
}
