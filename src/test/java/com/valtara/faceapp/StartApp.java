/*
 * Walks the app's first two launches against a local StandInServer whose url is put in the
 * backend.url system property. The walk covers the splash, the privacy dialog when it is shown,
 * the screen the splash starts, three clicks on that screen's next button, and whatever it starts
 * after them. follow reads the next intent a screen started and builds that activity from it. show
 * and save render each root view to a numbered PNG and print the path, and shot keeps the
 * numbering running across both launches.
 */
package com.valtara.faceapp;

import static com.valtara.faceapp.net.NetworkLayerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.valtara.faceapp.activity.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.StandInServer;

/**
 * The host's part of starting the app (README: mvn -B test -Dtest=StartApp): the stand-in backend,
 * then the launcher activity in Robolectric, twice; each screen that opens is printed and saved as
 * a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Pre-incremented in save, so file numbers start at 01 and follow the order in which screens
     * opened.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        try {
            // Read right to left: build and save the splash, agree when the dialog is there and
            // wait for the splash to finish, then open and save what it started.
            Activity next = follow(agree((SplashActivity) show(Robolectric.buildActivity(SplashActivity.class).setup().get())));
            next.findViewById(R.id.next).performClick();
            next.findViewById(R.id.next).performClick();
            next.findViewById(R.id.next).performClick();
            // follow returns its argument unchanged when the screen started nothing, so this step
            // is harmless if the clicks opened no new screen.
            follow(next);

            System.out.println("second start, with the cached user");
            follow(agree((SplashActivity) show(Robolectric.buildActivity(SplashActivity.class).setup().get())));
        } finally {
            // Stopping in finally releases the server even when an IOException or a failed lookup
            // ends the run.
            server.stop();
        }
    }

    /** Agrees to the privacy dialog where the splash shows it (until Center has opened once). */
    private Activity agree(SplashActivity splash) throws IOException {
        // The dialog is found by its fragment tag; null means this splash did not show it.
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyProtocolDialog");
        if (privacy != null) {
            save(privacy.getDialog().getWindow().getDecorView(), "privacy dialog");
            privacy.getDialog().findViewById(R.id.tv_sure).performClick();
        }
        // Waiting until the splash is finishing makes sure its next screen has been started before
        // follow reads it.
        waitFor(splash::isFinishing);
        return splash;
    }

    private Activity follow(Activity from) throws IOException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        Class<? extends Activity> type;
        try {
            // The component names the target class; loading it by name and narrowing with
            // asSubclass lets Robolectric build it, and a missing class becomes an
            // IllegalStateException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Building from the started intent keeps every extra the previous screen put in it.
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    private Activity show(Activity activity) throws IOException {
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    private void save(View view, String name) throws IOException {
        View root = view.getRootView();
        // A root that was never laid out reports 0, and createBitmap rejects a zero size, so
        // 480x800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the splash gives 01-SplashActivity.png and the dialog after it gives
        // 02-privacy_dialog.png, with spaces turned into underscores.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '_')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen opened: " + name + " -> " + file);
    }
}
