/*
 * Builds SelectFaceImageHint and checks that tapping its ok view finishes the activity.
 */
package com.valtara.faceapp.activity.merge_face;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtara.faceapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application config keeps the app's own application class out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectFaceImageHintTest {

    @Test
    public void okClosesTheHint() {
        Activity activity = Robolectric.buildActivity(SelectFaceImageHint.class).setup().get();
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
