// Stands in for the Douyin open SDK's share types: the response of type 4 with its subcode b.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Response extends BaseResp {
        public int b;

        @Override
        public int getType() {
            return 4;
        }
    }
}
