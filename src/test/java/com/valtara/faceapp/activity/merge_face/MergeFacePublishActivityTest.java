/*
 * Tests MergeFacePublishActivity in Robolectric, launched on a small file in the cache dir that
 * holds the clip bytes. setUp places the public directories inside external storage and grants
 * write permission, so a save lands under MediaScanUtils.getAlbumPath(). Each test clicks buttons
 * and then checks the album's files, the paths given to the media scanner, toasts, or the intent
 * the activity starts. nextStarted polls for that intent because the first share fetches the share
 * labels before starting anything. sharedAlbumCopy follows the chooser's stream uri back through
 * the content resolver to the album file.
 */
package com.valtara.faceapp.activity.merge_face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brareto.utils_standard.util.MediaScanUtils;
import com.valtara.faceapp.R;
import com.valtara.faceapp.settings.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.StandInServer;

/** The result screen saves the video to the album and hands it to each share target. */
@RunWith(RobolectricTestRunner.class)
public class MergeFacePublishActivityTest {
    /**
     * The exact bytes that every saved or shared copy must match.
     */
    private final byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    private StandInServer server;
    private Application app;
    private File video;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // As on a device, the album folders lie inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written again in each setUp, so every test launches on the same source file.
        video = new File(app.getCacheDir(), "temp.mp4");
        Files.write(video.toPath(), clip);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    private MergeFacePublishActivity launch() {
        Intent intent = new Intent(app, MergeFacePublishActivity.class).putExtra("videoPath", video.getPath())
                .putExtra("materialTitle", "Disco");
        return Robolectric.buildActivity(MergeFacePublishActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(MergeFacePublishActivity activity) throws InterruptedException {
        Intent intent = null;
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s, stopping at the first start.
        // Returns null if none comes. The intent it returns is removed from the queue, so later
        // calls see only later starts.
        for (int i = 0; i < 300 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void saveCopiesTheVideoIntoTheAlbum() throws Exception {
        // The album, the scanner paths and the toast are checked right after the click, with no
        // looper idling in between.
        launch().findViewById(R.id.save).performClick();
        File[] saved = new File(MediaScanUtils.getAlbumPath()).listFiles();
        // Exactly one file, so the album holds only this copy.
        assertEquals(1, saved.length);
        assertArrayEquals(clip, Files.readAllBytes(saved[0].toPath()));
        assertEquals(Collections.singleton(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("Save to album", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionStopsTheSetup() {
        // Denied before launch, so the denial is already in place during setup.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MergeFacePublishActivity activity = launch();
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        // listFiles returns null when the directory does not exist, so not even the album folder
        // was created.
        assertEquals(null, new File(MediaScanUtils.getAlbumPath()).listFiles());
    }

    @Test
    public void eachShareBuildsItsIntentOrSdkCall() throws Exception {
        MergeFacePublishActivity activity = launch();

        // No labels yet: the feed's share tag is fetched first, then TikTok (this build's channel) gets the video.
        activity.findViewById(R.id.shareTicTocAbroad).performClick();
        Intent tiktok = nextStarted(activity);
        assertEquals("com.zhiliaoapp.musically", tiktok.getPackage());
        // The labels are stored as one string with a leading #. The intent gets each tag without
        // it.
        assertEquals("#faceswap", UserManager.getLabels());
        assertEquals(Collections.singletonList("faceswap"), tiktok.getStringArrayListExtra("hashTags"));
        // This album copy is reused by the next share, as the assert on its videoPaths shows.
        String albumFile = tiktok.getStringArrayListExtra("videoPaths").get(0);
        assertArrayEquals(clip, Files.readAllBytes(new File(albumFile).toPath()));

        activity.findViewById(R.id.shareTiktok).performClick();
        Intent douyin = nextStarted(activity);
        assertEquals("com.ss.android.ugc.aweme", douyin.getPackage());
        assertEquals(albumFile, douyin.getStringArrayListExtra("videoPaths").get(0));
        assertEquals("com.valtara.faceapp.douyinapi.DouYinEntryActivity", douyin.getStringExtra("callerLocalEntry"));

        activity.findViewById(R.id.shareInstagram).performClick();
        Intent instagram = nextStarted(activity);
        assertEquals("com.instagram.android", instagram.getPackage());
        Uri stream = instagram.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valtara.faceapp.fileprovider", stream.getAuthority());

        activity.findViewById(R.id.shareWechat).performClick();
        // This share starts nothing. The toast is its only visible result.
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.shareMoreAbroad).performClick();
        // The chooser carries the real share intent under EXTRA_INTENT.
        Intent chooser = nextStarted(activity);
        assertNotNull(chooser);
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Its stream must be the content uri that MediaScanUtils holds.
        assertEquals(MediaScanUtils.contentUri, more.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreSharesTheAlbumCopyFromTheFirstTapAndAfterSave() throws Exception {
        MergeFacePublishActivity activity = launch();
        activity.findViewById(R.id.shareMore).performClick();
        // The first share already copies the video into the album, though save was not tapped.
        // Save plus a second share then yield a different album file.
        File first = sharedAlbumCopy(activity);
        activity.findViewById(R.id.save).performClick();
        activity.findViewById(R.id.shareMore).performClick();
        File saved = sharedAlbumCopy(activity);
        assertTrue(!saved.equals(first));
    }

    /** The album file behind the media store uri that the chooser's ACTION_SEND streams. */
    private File sharedAlbumCopy(MergeFacePublishActivity activity) throws Exception {
        // Unwraps the chooser to reach the ACTION_SEND intent inside it.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/mp4", send.getAction() + " " + send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Resolves the media store uri to a file path through the DATA column. The file must sit
        // directly in the album folder and hold the clip bytes.
        try (Cursor row = app.getContentResolver().query(stream, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File copy = new File(row.getString(0));
            assertEquals(new File(MediaScanUtils.getAlbumPath()), copy.getParentFile());
            assertArrayEquals(clip, Files.readAllBytes(copy.toPath()));
            return copy;
        }
    }
}
