/*
 * Base RxJava observer for network results. onNext checks the server code and, when required, the
 * payload, then hands accepted results to the subclass through onBaseChecked. A failed check
 * becomes an exception that is routed through onError. onError posts an EventBus SimpleEvent for
 * parse errors and for unclassified failures, and passes SessionExceptions to handleErrorCode.
 */
package com.valtara.faceapp.net;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.exception.EntityEmptyException;
import com.valtara.faceapp.net.exception.SessionException;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络回调基类
 *
 */
public abstract class BaseNetCallback<T extends BaseResult> extends DisposableObserver<T> {

    /**
     * When false, a successful Result with null info or a successful ListResult with null list is
     * sent to onError as an EntityEmptyException instead of being delivered.
     */
    private final boolean canEmpty;

    public BaseNetCallback() {
        this.canEmpty = true;
    }

    public BaseNetCallback(boolean canEmpty) {
        this.canEmpty = canEmpty;
    }

    /**
     * Returns true when the code is one of the three session codes and an event was posted; for
     * example code "40002" gives type 1 and posts event 152. Any other code shows the exception
     * message as a toast, if there is one, and returns false.
     */
    protected boolean handleErrorCode(SessionException e) {
        int type;
        switch (e.getCode()) {
            case BaseResult.CODE_VERSION_DEPRECATED:
                type = 2;
                break;
            case BaseResult.CODE_NO_LOGIN:
                type = 1;
                break;
            case BaseResult.CODE_USER_NOT_EXISTS:
                type = 0;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0://用户不存在
                org.greenrobot.eventbus.EventBus.getDefault().post(new SimpleEvent(257));
                return true;
            case 1://登录失效(未登录)
                org.greenrobot.eventbus.EventBus.getDefault().post(new SimpleEvent(152));
                return true;
            case 2://版本已废弃
                org.greenrobot.eventbus.EventBus.getDefault().post(new SimpleEvent(256));
                return true;
            default:
                if (e.getMessage() != null) {
                    ToastUtil.showMessage(e.getMessage());
                }
                return false;
        }
    }

    protected abstract void onBaseChecked(T t);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof JsonParseException) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SimpleEvent(258));
        } else if (throwable instanceof SessionException) {
            this.handleErrorCode((SessionException) throwable);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SimpleEvent(259));
        }
    }

    @Override
    public void onNext(T t) {
        // A non-success code never reaches onBaseChecked; the code and message are wrapped in a
        // SessionException and handled by onError.
        if (!TextUtils.equals(t.code, BaseResult.CODE_SUCCESS)) {
            onError(new SessionException(t.code, t.message));
            return;
        }
        if (canEmpty) {
            onBaseChecked(t);
        } else {
            if (t instanceof Result) {
                if (((Result) t).info != null) {
                    onBaseChecked(t);
                } else {
                    onError(new EntityEmptyException());
                }
            } else if (t instanceof ListResult) {
                if (((ListResult) t).list != null) {
                    onBaseChecked(t);
                } else {
                    onError(new EntityEmptyException());
                }
            } else {
                // Result types other than Result and ListResult are delivered without a payload
                // check.
                onBaseChecked(t);
            }
        }
    }

}
