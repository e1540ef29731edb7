// Stands in for the Douyin open SDK's setup config holding the client key.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public DouYinOpenConfig(String clientKey) {
    }
}
