/*
 * Turns each response into either a result or one reported error. onNext checks the status from
 * getStatus and then the data from getBodyData, and calls onResult only when both pass. Every
 * failure, whether from onNext or from the stream, goes through onError. onError maps it to a
 * NetworkException subtype and offers it to ApiClient's handler.
 */
package com.brareto.network;

import com.brareto.network.exception.DataParseException;
import com.brareto.network.exception.EmptyBodyException;
import com.brareto.network.exception.HttpException;
import com.brareto.network.exception.NetworkException;
import com.brareto.network.exception.StatusCodeException;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 业务结果订阅者：状态码为"OK"时取出数据交给{@link #onResult}，其余情况转成{@link NetworkException}
 * 交给{@link ApiClient#setExceptionHandler}设置的处理器
 *
 * @param <R> 响应体
 * @param <D> 数据
 * @param <S> 业务状态
 */
public abstract class BusinessSubscriber<R, D, S extends BusinessStatus> implements Observer<R> {

    protected abstract D getBodyData(R response);

    protected abstract S getStatus(R response);

    /**
     * 数据为空时是否仍回调{@link #onResult}（传入null）
     */
    protected boolean canBodyEmpty() {
        return false;
    }

    protected abstract void onResult(D data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(R response) {
        S status = getStatus(response);
        // The comparison is case-sensitive and null-safe, so a code of "ok" or null fails.
        if (!"OK".equals(status.getCode())) {
            onError(new StatusCodeException(status.getCode(), status.getMessage()));
            return;
        }
        D data = getBodyData(response);
        // When canBodyEmpty returns true, null data reaches onResult as null.
        if (data == null && !canBodyEmpty()) {
            onError(new EmptyBodyException());
            return;
        }
        onResult(data);
    }

    @Override
    public void onError(Throwable e) {
        NetworkException exception;
        // Order matters: a NetworkException, such as the EmptyBodyException raised in onNext, is
        // kept as is before the type checks below.
        if (e instanceof NetworkException) {
            exception = (NetworkException) e;
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            exception = new DataParseException(e);
        } else if (e instanceof IOException || e instanceof retrofit2.HttpException) {
            exception = new HttpException(e);
        } else {
            exception = new NetworkException(e);
        }
        // A missing handler, or one returning false, leaves the exception only printed.
        if (ApiClient.exceptionHandler == null || !ApiClient.exceptionHandler.handleException(exception)) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
