// Stands in for the TikTok open SDK's setup config holding the client key.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {
    public TikTokOpenConfig(String clientKey) {
    }
}
