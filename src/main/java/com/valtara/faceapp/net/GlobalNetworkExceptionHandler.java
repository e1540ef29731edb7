/*
 * Reports a network-layer failure to the user as a toast chosen by the exception's type. HTTP,
 * empty-body and parse failures each get a fixed string resource. A status-code failure shows a
 * fixed string only for the NEED_LOGIN code and shows the server's own message otherwise. Any
 * other type gets a generic string.
 */
package com.valtara.faceapp.net;

import android.text.TextUtils;

import com.brareto.network.exception.DataParseException;
import com.brareto.network.exception.EmptyBodyException;
import com.brareto.network.exception.HttpException;
import com.brareto.network.exception.NetworkException;
import com.brareto.network.exception.NetworkExceptionHandler;
import com.brareto.network.exception.StatusCodeException;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;

public class GlobalNetworkExceptionHandler implements NetworkExceptionHandler {

    @Override
    public boolean handleException(NetworkException networkException) {
        networkException.printStackTrace();
        // The instanceof checks run in order, so an exception matching an earlier type never
        // reaches a later branch.
        if (networkException instanceof HttpException) {
            ToastUtil.showMessageRes(R.string.network_httpexception);
        } else if (networkException instanceof EmptyBodyException) {
            ToastUtil.showMessageRes(R.string.network_emptybodyexception);
        } else if (networkException instanceof DataParseException) {
            ToastUtil.showMessageRes(R.string.network_dataparseexception);
        } else if (networkException instanceof StatusCodeException) {
            StatusCodeException exception = ((StatusCodeException) networkException);
            if (TextUtils.equals(exception.getStatus().getCode(), "NEED_LOGIN")) {
                ToastUtil.showMessageRes(R.string.network_statuscodeexception);
            } else {
                ToastUtil.showMessage(exception.getStatus().getMessage());
            }
        } else {
            ToastUtil.showMessageRes(R.string.network_otherexception);
        }
        // Every path returns true, so every exception is reported as handled, whatever its type.
        return true;
    }
}
