/*
 * Drives CropShapeView in Robolectric with native graphics. Each test builds a 300x300 view over a
 * bitmap that is red on the left and blue on the right, with a 100x100 mask, then feeds it touch
 * events and reads the crop back through getResult. The tests check three things: a drag moves the
 * frame; a corner pull resizes the frame but never past the image width; and a frame spanning the
 * full width can still be shrunk from its top-left or bottom-left corner.
 */
package com.brareto.ui.crop_shape;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropShapeViewTest {

    private CropShapeView view;

    private void setUpView() {
        // A set-up activity gives the view a real window, so layout and the main looper can run
        // around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CropShapeView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // Left half red, right half blue; the view shows it 1:1.
        Bitmap raw = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(raw);
        canvas.drawColor(Color.RED);
        // The first fill paints everything red; clipping to x 150..300 before the second fill
        // keeps the blue on the right half only.
        canvas.clipRect(150, 0, 300, 300);
        canvas.drawColor(Color.BLUE);
        view.setRawBitmap(raw);
        view.setMaskBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Runs the work queued on the main thread by setContentView and the two setters before the
        // view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // One draw into a scratch canvas happens before any touch event, so the view has already
        // been laid out and drawn when the touches arrive.
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        // Calls onTouchEvent directly with a fresh event whose down and event times and meta state
        // are all 0, skipping the normal dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesTheFrameAndTheResultIsCutFromThere() {
        setUpView();
        // The 100x100 frame starts centred (100..200); drag it 80 px right, onto the blue half.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // After the +80 move the frame covers x 180..280, all blue, so result columns 5 and 95 map
        // to image x 185 and 275.
        touch(MotionEvent.ACTION_MOVE, 230, 150);
        touch(MotionEvent.ACTION_UP, 230, 150);

        Bitmap result = view.getResult();
        assertEquals(100, result.getWidth());
        assertEquals(Color.BLUE, result.getPixel(5, 50));
        assertEquals(Color.BLUE, result.getPixel(95, 50));
    }

    @Test
    public void cornerPullsGrowTheFrameWithinTheImageOnly() {
        setUpView();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The top-left corner at (100,100) goes 40 px out to (60,60), so the 100 px frame becomes
        // 100 + 40 = 140 wide.
        touch(MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(140, view.getResult().getWidth());
        // A pull that would make the frame wider than the 300 px image is ignored.
        touch(MotionEvent.ACTION_MOVE, -200, -200);
        touch(MotionEvent.ACTION_UP, -200, -200);
        assertEquals(140, view.getResult().getWidth());
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void fullWidthFrameShrinksFromEitherLeftCorner() {
        setUpView();
        // Bottom-right then top-left pulled to the image's edges: the frame spans all 300 px.
        drag(200, 200, 400, 400);
        drag(100, 100, 0, 0);
        assertEquals(300, view.getResult().getWidth());
        // Pulling the top-left corner 50 px in gives 300 - 50 = 250.
        drag(0, 0, 50, 50);
        assertEquals(250, view.getResult().getWidth());
        drag(50, 50, 0, 0);
        // The top-left goes back to 0 first; then the bottom-left corner at (0,300) moved to
        // (50,250) also narrows the frame to 250.
        drag(0, 300, 50, 250);
        assertEquals(250, view.getResult().getWidth());
    }
}
