package com.valtara.faceapp.util;

import com.valtara.faceapp.entity.req.ReqThirdLoginBody;

/**
 * What ThirdPartyLogin hands back: email credentials to check first, or a finished third-party
 * sign-in to log in with.
 */
public interface ThirdLoginCallback {
    void onEmailLogin(ReqThirdLoginBody body);

    void onThirdPartyLogin(ReqThirdLoginBody body);
}
