/*
 * Unwraps a checked ListResult and passes only its list to onSuccess, dropping the paging fields.
 */
package com.valtara.faceapp.net;

import java.util.List;

public abstract class NetListCallback<T> extends BaseNetCallback<ListResult<T>> {

    @Override
    protected void onBaseChecked(ListResult<T> info) {
        onSuccess(info.list);
    }

    protected abstract void onSuccess(List<T> list);
}
