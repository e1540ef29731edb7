/*
 * Carries a set of temporary storage credentials together with endpoint, bucket, status and
 * version values, all as plain mutable strings with one getter and setter each. Being
 * Serializable, it can be stored or passed whole, and toString lists every field by name.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class OssBean implements Serializable {
    private String version;
    /**
     * Capitalised field names are kept as they stand. The setters assign them without "this." and
     * still work, because each parameter name starts lower-case and so does not shadow the field.
     */
    private String SecurityToken;
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Kept as raw text; nothing here parses it or checks whether the credentials have expired.
     */
    private String Expiration;
    private String endpoint;
    private String status;
    /**
     * The accessors call this property bucketName (getBucketName/setBucketName), and toString
     * labels it bucketName. The field itself is named bucket, so anything that maps by field name
     * sees bucket.
     */
    private String bucket;
    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucketName() {
        return bucket;
    }
    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        this.bucket = bucketName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Builds a single-line dump of every field, printing unset fields as the word null.
     */
    @Override
    public String toString() {
        return "OssBean{" +
                "version='" + version + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                ", AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", status='" + status + '\'' +
                ", bucketName='" + bucket + '\'' +
                '}';
    }
}
