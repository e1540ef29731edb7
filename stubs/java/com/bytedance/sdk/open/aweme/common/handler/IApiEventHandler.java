// Stands in for the Douyin open SDK's callback for requests, responses and unrecognized intents.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void a(BaseReq req);

    void a(BaseResp resp);

    void a(Intent intent);
}
