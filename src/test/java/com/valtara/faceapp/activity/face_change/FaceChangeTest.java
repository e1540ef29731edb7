/*
 * Exercises FaceChangeEditActivity against a StandInServer with a signed-in user from
 * CoinTestSupport. A 40x20 red-and-blue photo is written to the cache dir and passed by path, with
 * template tag 11. The tests apply a template and check the saved album file and
 * FaceSaveActivity's share chooser. They also check that the screen recovers after an upload or
 * task failure, and that without a login it sends the user to login and sets up no template types.
 * The @After hook idles once and stops the backend, and it checks standIn for null because the
 * no-login test never creates one.
 */
package com.valtara.faceapp.activity.face_change;

import static com.valtara.faceapp.CoinTestSupport.await;
import static com.valtara.faceapp.CoinTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.NewLoginActivity;
import com.valtara.faceapp.activity.merge_face.ShadowInetAddresses;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowInetAddresses.class)
public class FaceChangeTest {
    private CoinTestSupport standIn;

    @After
    public void stop() {
        waitFor(() -> true); // lets ButterKnife take clicks again in the next test
        if (standIn != null) standIn.stop();
    }

    /** A photo for the run: red on the left half, blue on the right. */
    private static String photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Columns x 0..19 are red and 20..39 blue; the save test later samples x 2 and x 37.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The edit screen opened as the picker opens it, on tag 11, once its templates and upload token are in. */
    private FaceChangeEditActivity open() throws Exception {
        standIn = new CoinTestSupport();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceChangeEditActivity.class)
                .putExtra("imagePath", photo()).putExtra("materialtagid", "11");
        FaceChangeEditActivity edit = Robolectric.buildActivity(FaceChangeEditActivity.class, intent).setup().get();
        RecyclerView templates = edit.findViewById(R.id.rv_material);
        // Three template rows and a non-null ossBean mean both the template list and the upload
        // token have arrived; tap relies on children existing at positions 0..2.
        waitFor(() -> templates.getChildCount() == 3 && edit.ossBean != null);
        return edit;
    }

    private static void tap(FaceChangeEditActivity edit, int position) {
        RecyclerView templates = edit.findViewById(R.id.rv_material);
        // getChildAt uses the on-screen child index, which matches the adapter position only while
        // the list is unscrolled, as it is here.
        templates.getChildAt(position).performClick();
    }

    @Test
    public void appliedTemplateIsSavedToTheAlbumAndShared() throws Exception {
        FaceChangeEditActivity edit = open();
        tap(edit, 1);
        // An enabled Save button is the sign that the applied result is in; waitFor gives up after
        // its 500 rounds, and the assert then fails.
        waitFor(() -> edit.findViewById(R.id.tv_save).isEnabled());
        assertTrue(edit.findViewById(R.id.tv_save).isEnabled());

        // The storage permissions are granted just before Save so that writing into DCIM/Camera is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.tv_save).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The start of the next screen is taken as the signal that the file is written; peek
        // leaves the intent queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        // The stand-in mirrors the uploaded photo: blue now on the left, red on the right.
        BufferedImage result = ImageIO.read(saved[0]);
        // In an ARGB int the low byte is blue and bits 16..23 are red; thresholds of 200 rather
        // than exactly 255 accept small colour changes from encoding.
        assertTrue((result.getRGB(2, 10) & 0xFF) > 200 && (result.getRGB(37, 10) >> 16 & 0xFF) > 200);

        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("filePath"));
        FaceSaveActivity save = Robolectric.buildActivity(FaceSaveActivity.class, next).setup().get();
        save.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, whose text must equal
        // AppConfig.rabbitPreUrl.
        assertEquals(AppConfig.rabbitPreUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedUploadOrTaskIsReportedAndApplyWorksAgain() throws Exception {
        FaceChangeEditActivity edit = open();
        // A spoiled security token is expected to fail the upload, giving the upload_failed toast
        // and a closed loading dialog.
        edit.ossBean.setSecurityToken("expired");
        tap(edit, 1);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.upload_failed);
        waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue(ShadowToast.showedToast(failed));
        assertFalse(edit.loadingDialog.isShowing());

        // A fresh token from HttpRequest lets the next apply get past the upload, while a server
        // URL the backend does not serve makes the task step fail instead.
        edit.ossBean = await(HttpRequest.getOssToken());
        edit.selectFace.setServerUrl("/task/face/gone");
        edit.findViewById(R.id.tv_apply).performClick();
        // submitting must already be true right after the click, before any answer arrives, and
        // must fall back to false once the task fails, leaving Save disabled.
        assertTrue(edit.submitting);
        waitFor(() -> !edit.submitting);
        assertFalse(edit.loadingDialog.isShowing());
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());

        // With the working task path restored, the same apply button succeeds, so a failure does
        // not leave the screen stuck.
        edit.selectFace.setServerUrl("/task/face/change");
        edit.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> edit.findViewById(R.id.tv_save).isEnabled());
        assertTrue(edit.findViewById(R.id.tv_save).isEnabled());
    }

    @Test
    public void withoutLoginTheScreenOpensLoginAndStops() {
        UserManager.logout();
        // The intent carries no image path or tag; the asserts expect the screen to finish during
        // setup without building the template-type list.
        FaceChangeEditActivity edit = Robolectric.buildActivity(FaceChangeEditActivity.class).setup().get();
        assertTrue(edit.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(((RecyclerView) edit.findViewById(R.id.rv_material_type)).getAdapter());
    }
}
