/*
 * Unwraps a checked single-item Result and hands only its info field to onSuccess.
 */
package com.valtara.faceapp.net;

public abstract class NetCallback<T> extends BaseNetCallback<Result<T>>{
    @Override
    protected void onBaseChecked(Result<T> info) {
        onSuccess(info.info);
    }

    protected abstract void onSuccess(T item);

}
