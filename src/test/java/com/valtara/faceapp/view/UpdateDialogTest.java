package com.valtara.faceapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valtara.faceapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int updates;

    @Test
    public void optionalUpdateClosesAfterUpdate() {
        UpdateDialog dialog = new UpdateDialog(activity, "v2", false, () -> updates++);
        dialog.show();
        assertEquals("v2", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, updates);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancelAndStaysOpen() {
        UpdateDialog dialog = new UpdateDialog(activity, "v2", true, () -> updates++);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, updates);
        assertTrue(dialog.isShowing());
    }
}
