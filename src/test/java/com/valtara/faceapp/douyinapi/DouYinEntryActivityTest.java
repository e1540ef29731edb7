/*
 * Builds DouYinEntryActivity from intents carrying the open API's error code, sub code and message
 * extras, then checks which toast appears and whether the activity finishes. answer resets the
 * toast record first, so a null latest toast means that activity showed none.
 */
package com.valtara.faceapp.douyinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Douyin's answer to a share reaches the entry activity through the open API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinEntryActivityTest {

    private static Activity answer(Intent intent) {
        ShadowToast.reset();
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).create().get();
    }

    /**
     * Every intent carries the same message "msg", which is why it appears at the end of the
     * failure text.
     */
    private static Intent share(int errorCode, int subCode) {
        return new Intent().putExtra(DouYinOpenApi.EXTRA_ERROR_CODE, errorCode).putExtra(DouYinOpenApi.EXTRA_SUB_CODE, subCode)
                .putExtra(DouYinOpenApi.EXTRA_ERROR_MSG, "msg");
    }

    @Test
    public void shareAnswersAreShownAndCloseTheScreen() {
        assertTrue(answer(share(0, 0)).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Error -1 with sub code 20016 gets its own toast rather than the generic failure text.
        assertTrue(answer(share(-1, 20016)).isFinishing());
        assertEquals("DOUYIN NO ACCOUNT", ShadowToast.getTextOfLatestToast());

        assertTrue(answer(share(-3, 7)).isFinishing());
        // The generic failure text joins the code, sub code and message with no separators, as the
        // expected string shows.
        assertEquals("SHARE FAILED,errorCode: -3subcode7 Error Msg : msg", ShadowToast.getTextOfLatestToast());

        // An intent with no extras is the one case that leaves the activity open, with a SHARE
        // ERROR toast.
        assertFalse(answer(new Intent()).isFinishing());
        assertEquals("SHARE ERROR", ShadowToast.getTextOfLatestToast());
    }
}
