/*
 * Adapts list responses: an empty body is allowed, and a null response or null list becomes a new
 * empty ArrayList, so onListResult never receives null.
 */
package com.valtara.faceapp.net;

import com.valtara.faceapp.entity.ResponseList;

import java.util.ArrayList;
import java.util.List;

public abstract class NetListSubscriber<T> extends NetSubscriber<ResponseList<T>> {
    @Override
    protected void onResult(ResponseList<T> data) {
        List<T> list = data == null ? null : data.list;
        onListResult(list == null ? new ArrayList<>() : list);
    }

    @Override
    protected boolean canBodyEmpty() {
        return true;
    }

    protected abstract void onListResult(List<T> list);
}
