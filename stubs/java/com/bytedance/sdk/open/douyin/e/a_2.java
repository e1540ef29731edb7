// Stands in for the Douyin open API: with no Douyin app here, every incoming intent is unrecognized.
package com.bytedance.sdk.open.douyin.e;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class a_2 {
    public boolean a(Intent intent, IApiEventHandler handler) {
        handler.a(intent);
        return false;
    }
}
