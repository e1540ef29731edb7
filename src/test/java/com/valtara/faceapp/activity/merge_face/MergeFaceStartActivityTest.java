/*
 * Exercises MergeFaceStartActivity with Robolectric and a StandInServer, with ShadowInetAddresses
 * installed as an extra shadow. open() launches the screen with tagId 1 at index 0 and waits until
 * its list holds two items. picker() then pops the started-activity queue until it reaches the
 * request with code 1. Tests answer that request with a cancel or a chosen photo and check what
 * follows: the screen finishing, the upload and task start with their parameters kept in the
 * mergeFace prefs, the change-face button's cooldown, and the capped local photo history.
 */
package com.valtara.faceapp.activity.merge_face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brareto.utils_standard.util.PrefsUtils;
import com.valtara.faceapp.R;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class MergeFaceStartActivityTest {
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
    }

    @After
    public void stop() {
        System.clearProperty("backend.url");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s, then an AssertionError if the
        // condition is still false. An interrupt also becomes an AssertionError, so callers need
        // no throws clause.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static MergeFaceStartActivity open() {
        MergeFaceStartActivity activity = Robolectric.buildActivity(MergeFaceStartActivity.class,
                new Intent().putExtra("tagId", "1").putExtra("index", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The list must hold exactly two items before any test goes on. The change-face test uses
        // item 0.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** The picker's request (code 1); every start before it is dropped. */
    private static ShadowActivity.IntentForResult picker(ShadowActivity shadow) {
        ShadowActivity.IntentForResult picker;
        // Pops starts-for-result until requestCode is 1. If none is left, null comes back and
        // reading requestCode throws a NullPointerException.
        do {
            picker = shadow.getNextStartedActivityForResult();
        } while (picker.requestCode != 1);
        while (shadow.getNextStartedActivity() != null) ;
        return picker;
    }

    @Test
    public void withoutAPhotoThePickerAndTheHintOpen() {
        MergeFaceStartActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the hint's intent queued, and picker() then discards it with the rest.
        assertEquals(SelectFaceImageHint.class.getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
        ShadowActivity.IntentForResult picker = picker(shadow);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // Cancelling the picker with no photo history closes the screen.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenPhotoIsUploadedAndTheTaskStarts() throws Exception {
        File photo = new File(Files.createTempDirectory("face").toFile(), "face.png");
        // A 64 by 64 red PNG gives the activity a real image to decode. Its thumbnail is compared
        // below.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The wait below holds until a token is stored, so the screen opens for a signed-in user.
        HttpRequest.ThirdLogin("face", "pw", "2", "").subscribe(r -> { });
        waitFor(() -> !UserManager.getUserToken().isEmpty());
        MergeFaceStartActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = picker(shadow);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Waits for a started activity and for the loading dialog to close, so the checks below
        // run after loading has ended.
        waitFor(() -> shadow.peekNextStartedActivity() != null && !activity.loadingDialog.isShowing());
        assertEquals(MergeFaceProcessingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        PrefsUtils task = PrefsUtils.of("mergeFace");
        assertEquals("Disco", task.getString("materialTitle"));
        // The uploaded object on the stand-in holds the bytes of the photo's thumbnail.
        URI uploaded = URI.create(task.getString("imageUrl"));
        // The bucket is the host's first label, and the server serves the object at /bucket/path.
        // For example, a host whose first label is bkt with path /k.jpg is read from /bkt/k.jpg.
        String bucket = uploaded.getHost().substring(0, uploaded.getHost().indexOf('.'));
        try (InputStream in = new URL(server.url() + "/" + bucket + uploaded.getPath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "thumb.jpg").toPath()), in.readAllBytes());
        }
        String jobId = task.getString("taskId");
        try (InputStream in = new URL(server.url() + "/v3/styleart/task/tencentVideo/getResult?jobId=" + jobId).openStream()) {
            // A code of 200 in the result body shows that the server knows the job id stored under
            // taskId.
            assertTrue(new String(in.readAllBytes()).contains("\"code\":200"));
        }
        // The chosen photo's path must also be in the local history.
        assertTrue(PrefsUtils.getInstance("historyName").getString("localImgHistoryJson", "").contains(photo.getPath()));
    }

    @Test
    public void changeFaceWithoutAChosenPhotoAsksForOneAndTheButtonComesBack() {
        MergeFaceStartActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The change-face button of the first list item.
        View button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.changeFace);
        button.performClick();
        assertEquals(activity.getString(R.string.SELECT_PIC), ShadowToast.getTextOfLatestToast());
        // Disabled right after the click and enabled again after 1.5 simulated seconds, so the
        // cooldown lasts no longer than 1500 ms.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(button.isEnabled());
    }

    @Test
    public void historyKeepsTheFiveNewestPathsWithoutDuplicates() {
        MergeFaceStartActivity activity = open();
        // Trace: saving a to f gives f,e,d,c,b once capped at five, with a dropped. The second c
        // is already present and leaves the order unchanged, so a repeat does not move a path to
        // the front.
        for (String p : new String[]{"a", "b", "c", "d", "e", "f", "c"}) activity.saveLocalHistory(p);
        String json = PrefsUtils.getInstance("historyName").getString("localImgHistoryJson", "");
        assertEquals("[{\"imagePath\":\"f\"},{\"imagePath\":\"e\"},{\"imagePath\":\"d\"},{\"imagePath\":\"c\"},{\"imagePath\":\"b\"}]", json);
    }
}
