/*
 * Holds four String settings (access key id, bucket, access key secret and endpoint) with plain
 * setters and getters. No value is validated, defaulted or transformed, so a getter returns null
 * until its setter has been called.
 */
package com.xp.dszb.bean;

public class OSSConfigBean {

    /**
     * accessKeyId : accessKeyId
     * bucket : bucket
     * accessKeySecret : accessKeySecret
     * endpoint : endpoint
     */

    private String accessKeyId;
    private String bucket;
    private String accessKeySecret;
    private String endpoint;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    /**
     * Returns the endpoint exactly as stored; joining it with the bucket or a scheme is not done
     * here.
     */
    public String getEndpoint() {
        return endpoint;
    }
}
