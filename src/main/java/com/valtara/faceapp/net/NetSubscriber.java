/*
 * Maps the Response envelope onto BusinessSubscriber: data is the body, the code decides the
 * status, and empty bodies are rejected unless a subclass overrides canBodyEmpty.
 */
package com.valtara.faceapp.net;

import com.brareto.network.BusinessStatus;
import com.brareto.network.BusinessSubscriber;
import com.brareto.network.SimpleStatus;
import com.valtara.faceapp.entity.Response;

public abstract class NetSubscriber<D> extends BusinessSubscriber<Response<D>, D, BusinessStatus> {
    @Override
    protected D getBodyData(Response<D> response) {
        return response.data;
    }

    @Override
    protected BusinessStatus getStatus(Response<D> response) {
        // Only code 200 counts as OK; e.g. code 500 gives OTHER_ERROR, and both carry the server
        // msg.
        if (response.code == 200)
            return new SimpleStatus("OK", response.msg);
        else
            return new SimpleStatus("OTHER_ERROR", response.msg);
    }

    @Override
    protected boolean canBodyEmpty() {
        return false;
    }
}
