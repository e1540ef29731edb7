package com.valtara.faceapp.entity;

import android.text.TextUtils;

import com.brareto.utils_standard.util.VersionUtils;

import java.io.Serializable;

public class UpdateVersion implements Serializable {

    public String desc;
    private String versionCode;
    private String forceVersionCode;

    /**
     * Returns true only when forceVersionCode is non-empty and strictly greater than the installed
     * versionCode. For example, "105" against 104 gives true and "104" against 104 gives false. Text
     * such as "1.0" makes parseInt throw NumberFormatException.
     */
    public boolean isForceUpdate() {
        int localCode = VersionUtils.getVersionCodeInt();
        if (!TextUtils.isEmpty(forceVersionCode)) {
            int serverCode = Integer.parseInt(forceVersionCode);
            return serverCode > localCode;
        }
        return false;
    }

    /**
     * Applies the same rule to versionCode. The two checks are independent of each other.
     */
    public boolean isUpdate() {
        int localCode = VersionUtils.getVersionCodeInt();
        if (!TextUtils.isEmpty(versionCode)) {
            int serverCode = Integer.parseInt(versionCode);
            return serverCode > localCode;
        }
        return false;
    }
}
