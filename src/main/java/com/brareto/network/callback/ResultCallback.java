/*
 * Callback interface that receives one ApiResult of any payload type.
 */
package com.brareto.network.callback;

import com.brareto.network.ApiResult;

/**
 * 模板回调方式
 */
public interface ResultCallback {

    void onResult(ApiResult<?> result);
}
