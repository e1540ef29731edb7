/*
 * Robolectric tests for the face album tab in CenterActivity. Each test fills an images table,
 * served by MediaProvider under the media store authority, with small single-colour PNGs. It then
 * opens the tab and reads back the media ids the paged list shows. A shadowed face finder counts
 * each detection in a static counter, so tests can tell whether a photo was checked again or taken
 * from the face cache. setUp starts a StandInServer and points the backend.url property at it.
 * tearDown closes and clears the static face database and ARouter state, so each test starts
 * empty.
 */
package com.brareto.facealbum.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.paging.PagedListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brareto.facealbum.loader.model.FaceImageDatabaseHolder;
import com.brareto.facealbum.loader.model.Item;
import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.face_change.FaceChangeEditActivity;
import com.valtara.faceapp.activity.main.CenterActivity;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric has no native part for android.media.FaceDetector (it finds 0 faces in any bitmap,
 * drawn faces too), so ShadowFaceFinder stands for it: the ML Kit stand-in still decodes, copies
 * and hands over the bitmap, and a red centre pixel counts as one face.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceAlbumFragmentTest.ShadowFaceFinder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAlbumFragmentTest {
    /**
     * Static because the static shadow class writes it. setUp resets it to zero, and the cache
     * tests read it.
     */
    static final AtomicInteger detections = new AtomicInteger();
    private Application app;
    private MediaProvider media;
    private StandInServer server;
    private RecyclerView list;

    @Implements(android.media.FaceDetector.class)
    public static class ShadowFaceFinder {
        @Implementation
        protected int findFaces(Bitmap bitmap, android.media.FaceDetector.Face[] faces) {
            detections.incrementAndGet();
            // Reads only the centre pixel. The test bitmaps are single-colour and 64x64, so pixel
            // (32, 32) decides. The return value is the face count, 0 or 1, and the faces array is
            // left untouched.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED ? 1 : 0;
        }
    }

    /** The media store's images table: _id, _data, date_added. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database (null path), so the table exists only as long as this provider
         * instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean one = uri.getPathSegments().size() == 4;
            return db.query("images", projection, one ? "_id=?" : null,
                    one ? new String[]{uri.getLastPathSegment()} : null, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the collection URI, so ids start at 1 in insertion order.
            // The tests' expected ids depend on this numbering.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers MediaProvider under the media store authority, so queries on MediaStore URIs
        // reach the table above.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Reset because the counter is static and lasts from one test to the next.
        detections.set(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Closes the shared face database and clears its static holder field, so the next test's
        // cache starts empty instead of reusing this test's results.
        FaceImageDatabaseHolder.get().close();
        ReflectionHelpers.setStaticField(FaceImageDatabaseHolder.class, "database", null);
        // A new process starts ARouter afresh with its application; Robolectric keeps its statics between tests.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    }

    /**
     * Writes a single-colour PNG into the app's files dir and adds a row for it. Ids are 1, 2, 3
     * and so on in call order, and date_added sets the display order.
     */
    private File photo(String name, int color, long dateAdded) throws Exception {
        File file = new File(app.getFilesDir(), name);
        write(file, color);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static void write(File file, int color) throws Exception {
        // A 64x64 bitmap of one colour, so the centre pixel the shadow reads always equals color.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the album tab, waits until it lists `count` photos, and returns their media ids. */
    private List<Long> openAlbum(int count) throws Exception {
        CenterActivity activity = Robolectric.buildActivity(CenterActivity.class).setup().get();
        activity.<RadioGroup>findViewById(R.id.radioGroup).check(R.id.faceAlbum);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FaceAlbumFragment) list = f.requireView().findViewById(R.id.list);
        }
        // Polls up to 300 times, each time moving the main looper forward 20 ms and sleeping 10 ms
        // of real time for background loading. It stops once count items are listed. A timeout
        // does not fail here; the caller's assertion does.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        List<Long> ids = new ArrayList<>();
        // Collects the ids from the adapter's current paged list, in display order.
        for (Item item : ((PagedListAdapter<Item, ?>) list.getAdapter()).getCurrentList()) {
            ids.add(ContentUris.parseId(item.uri));
        }
        return ids;
    }

    @Test
    public void listsThePhotosWithFacesNewestFirst() throws Exception {
        photo("old.png", Color.RED, 100);
        photo("middle.png", Color.BLUE, 200);
        // A file that does not decode counts as no face, and the rows after it are still checked.
        Files.write(photo("broken.png", Color.RED, 250).toPath(), new byte[]{1, 2, 3});
        photo("new.png", Color.RED, 300);
        // Ids are 1 old, 2 middle, 3 broken and 4 new. Only the red photos that decode count, and
        // newest first gives 4, then 1.
        assertEquals(List.of(4L, 1L), openAlbum(2));
    }

    @Test
    public void secondLoadUsesTheCache() throws Exception {
        photo("old.png", Color.RED, 100);
        photo("new.png", Color.BLUE, 200);
        assertEquals(List.of(1L), openAlbum(1));
        // Two photos and two detections: one per row on the first load.
        assertEquals(2, detections.get());
        assertEquals(List.of(1L), openAlbum(1));
        // Still two, because neither unchanged file went through the finder again.
        assertEquals(2, detections.get());
    }

    @Test
    public void aChangedFileIsCheckedAgain() throws Exception {
        photo("old.png", Color.RED, 100);
        File changed = photo("new.png", Color.BLUE, 200);
        assertEquals(List.of(1L), openAlbum(1));
        write(changed, Color.RED);
        // Only the rewritten file is checked again, so detections reach 3. Its later date_added
        // now puts it first.
        assertEquals(List.of(2L, 1L), openAlbum(2));
        assertEquals(3, detections.get());
    }

    @Test
    public void tappingAPhotoOpensTheEditorWithIt() throws Exception {
        File face = photo("face.png", Color.RED, 100);
        openAlbum(1);
        // Waits until the first row is laid out and bound before tapping it.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Center opened the login screen before (no user); the editor opens on the tap.
        Intent edit = CoinTestSupport.nextStartOf(FaceChangeEditActivity.class);
        // The editor receives the path from the row's _data column.
        assertEquals(face.getPath(), edit.getStringExtra("imagePath"));
    }
}
