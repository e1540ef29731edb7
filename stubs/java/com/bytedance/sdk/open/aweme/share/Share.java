// Stands in for the Douyin open SDK's share types: the request (video paths, hashtags, the caller's entry activity) and the response of type 4 with its subcode.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    public static class Request {
        public ArrayList<String> videoPaths = new ArrayList<>();
        public ArrayList<String> hashTags = new ArrayList<>();
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return 4;
        }
    }
}
