/*
 * Checks MergeFaceProcessingActivity against a StandInServer. A merge task is submitted through
 * FaceInterface and its parameters are stored with saveMergeParams. The activity is then built and
 * the main looper is driven until the activity finishes. The get() helper makes raw HTTP calls to
 * the server and, on a 200, keeps the User-Token header as the user's token, which is how tests
 * register a user before submitting. Outcomes are judged by the next started intent, by comparing
 * the saved video file byte for byte with the served one, and by the task state the server reports
 * after an exit.
 */
package com.valtara.faceapp.activity.merge_face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brareto.network.ApiClient;
import com.brareto.utils_standard.util.PrefsUtils;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.ResponseSubmitMergeTask;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.NetSubscriber;
import com.valtara.faceapp.settings.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** The processing screen follows a merge task on the stand-in and downloads its result. */
@RunWith(RobolectricTestRunner.class)
public class MergeFaceProcessingActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    /** Runs the main looper, one simulated second a round, until done or a minute has passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 60 rounds. Each round idles up to 25 times, 10 ms apart, giving background work
        // about 250 ms of real time, then moves the clock one second ahead so delayed work fires.
        // The worst case is 60 simulated seconds and about 15 real seconds.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            for (int j = 0; j < 25 && !done.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Submits a merge task through its task URL and stores its parameters, as MergeFaceStartActivity does. */
    private String submit(boolean needVip) throws InterruptedException {
        // The anonymous subscriber cannot assign a local variable, so a one-slot array carries the
        // job id back to this thread.
        String[] jobId = new String[1];
        ApiClient.create(FaceInterface.class)
                .startMergeFaceTask("https://api.service.example/v2/open/task/tencentVideo/submit", server.url() + "/files/me.png", "mf101")
                .subscribe(new NetSubscriber<ResponseSubmitMergeTask>() {
                    @Override
                    protected void onResult(ResponseSubmitMergeTask o) {
                        // The activity reads these stored parameters when it starts. needVip is
                        // the flag that the last test sets to true.
                        MergeFaceProcessingActivity.saveMergeParams(needVip, o.estimatedProcessTime, o.jobId,
                                server.url() + "/files/me.png", null, "", "Disco");
                        jobId[0] = o.jobId;
                    }
                });
        // Returns null if no result arrived within await's limit.
        await(() -> jobId[0] != null);
        return jobId[0];
    }

    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // getHeaderField gives null when the header is absent, and that null is passed on
        // unchanged.
        if (c.getResponseCode() == 200) {
            UserManager.saveUserToken(c.getHeaderField("User-Token"));
        }
        try (InputStream in = c.getInputStream()) {
            // ISO-8859-1 maps each byte to one char and back, so getBytes with the same charset
            // restores a binary body exactly. The video comparison depends on this.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void taskRunsToDoneAndTheDownloadedResultOpens() throws Exception {
        // Ads are on for this user, and the ad stand-in never fills: the result opens all the same.
        PrefsUtils.of("historyName").put("adsValue", "1");
        get("/mobiapi.php?m=user&a=register&email=a@example.org&password=pw");
        // The register call above has already stored a token, so the task is submitted for a
        // signed-in user.
        submit(false);
        MergeFaceProcessingActivity activity = Robolectric.setupActivity(MergeFaceProcessingActivity.class);
        // Waits until the activity finishes, which comes after it has started the screen that
        // follows.
        await(() -> activity.isFinishing());

        assertTrue(((TextView) activity.findViewById(R.id.progress)).getText().length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeFacePublishActivity.class.getName(), next.getComponent().getClassName());
        // The server path is found by cutting the base URL off videoUrl. Its body must equal the
        // file stored at videoPath.
        byte[] served = get(next.getStringExtra("videoUrl").substring(server.url().length())).getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(served, Files.readAllBytes(Paths.get(next.getStringExtra("videoPath"))));
    }

    @Test
    public void exitCancelsTheTaskOnTheServer() throws Exception {
        String jobId = submit(false);
        MergeFaceProcessingActivity activity = Robolectric.setupActivity(MergeFaceProcessingActivity.class);
        // Back opens a dialog. Confirming it finishes the activity at once, and the state read
        // below must show the task cancelled.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
        // Each poll advances the task, so the server is asked once, after the cancel has had time to go out.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asks the server for the job's current state. The whole body is used as the failure
        // message.
        String state = get("/v3/styleart/task/tencentVideo/getResult?jobId=" + jobId);
        assertTrue(state, state.contains("\"CANCELLED\""));
    }

    @Test
    public void noTaskOrNoPreviewValueStillEndsRight() throws Exception {
        MergeFaceProcessingActivity none = Robolectric.setupActivity(MergeFaceProcessingActivity.class);
        // With no parameters saved, the activity finishes at once with a toast and starts nothing.
        assertTrue(none.isFinishing());
        assertEquals("NO MISSION", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        // A VIP template and a signed-in user without VIP, with no preview value stored: the subscribe screen opens.
        get("/mobiapi.php?m=user&a=register&email=p@example.org&password=pw");
        // Unlike the other submits, needVip is true here.
        submit(true);
        MergeFaceProcessingActivity activity = Robolectric.setupActivity(MergeFaceProcessingActivity.class);
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeFaceSubscribeActivity.class.getName(), next.getComponent().getClassName());
    }
}
