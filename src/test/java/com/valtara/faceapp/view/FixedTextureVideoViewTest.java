package com.valtara.faceapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FixedTextureVideoViewTest {

    @Test
    public void fixedSizeWinsOverTheParentsSizeAndStartWaitsForTheVideo() {
        FixedTextureVideoView view = new FixedTextureVideoView(RuntimeEnvironment.getApplication());
        view.setFixedSize(320, 180);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(180, view.getMeasuredHeight());

        view.setVideoURI(Uri.parse("android.resource://com.valtara.faceapp/raw/intro1"));
        view.start();
        assertFalse(view.isPlaying());
        view.pause();
        view.release();
    }
}
