/*
 * Tests the handwriting-erasure screen under native graphics. open starts the screen directly with
 * a blank page image, the page address PAGE and a temporary JSON stroke file. erasesStroke writes
 * two horizontal strokes, turns on eraser mode and swipes a zigzag over the upper stroke through
 * the container's touch listener. It then saves, submits and reads the new stroke file named in
 * the result intent. The other tests open a page with no strokes: one checks that loading ends and
 * that the eraser-size popup draws its ring, the other that a pinch starting from nearly touching
 * fingers is handled. twoFingers is also used by ExerciseBookTest.
 */
package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.activity.teaching.HandwritingErasureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A stroke of a saved page is erased with the finger and the rest is kept in a new stroke file (native graphics: paths and regions). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseTest {
    /**
     * This is both the stroke file's top-level key and the pageAddress extra, and the saved file
     * is read back under the same key.
     */
    static final String PAGE = "1536.736.23.1";

    @Test
    public void erasesStroke() throws Exception {
        File txt = File.createTempFile("page", ".txt");
        // Two strokes of three dots each, in pen coordinates: one on dot row 1000 near the top,
        // one on row 6000 lower down, so erasing the first leaves the second apart from it.
        Files.writeString(txt.toPath(), "{\"" + PAGE + "\":{\"points\":["
                + "[{\"x\":1000,\"y\":1000},{\"x\":2000,\"y\":1000},{\"x\":3000,\"y\":1000}],"
                + "[{\"x\":1000,\"y\":6000},{\"x\":2000,\"y\":6000},{\"x\":3000,\"y\":6000}]],\"img\":[]}}");
        Activity screen = open(txt);
        View container = screen.findViewById(R.id.play_container);

        // Tapping back_button here enters eraser mode, which shows the revert and save buttons.
        Session.tap(screen, R.id.back_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.revert_btns).getVisibility());
        // A zigzag swipe (a straight line encloses no area) across the upper stroke, in eraser mode.
        float h = ((com.brivetro.teacher.view.CanvasFrame) ((android.view.ViewGroup) container).getChildAt(0)).signatureView.getHeight();
        // Maps dot row 1000 to a canvas pixel row: y * h / 7920 * 1.037 + 5, times h over 3201
        // (2264 * 297 / 210 is 3201.9, cut to an int). For h = 3201: 1000 * 3201 / 7920 ≈ 404.2, ×
        // 1.037 ≈ 419.1, + 5 ≈ 424.1, × 1 gives row 424.
        float y = (h * 1000f / 7920 * 1.037f + 5) * (h / (int) (2264f * 297f / 210f)); // the page's dot 1000 where its ink is drawn
        long t = SystemClock.uptimeMillis();
        // The shadow returns the listener the screen set, and the test calls it directly instead
        // of dispatching through the views.
        Shadows.shadowOf(container).getOnTouchListener().onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // Steps of 10 px across the full width, alternating around y: x = 10 goes to y - 15, x =
        // 20 to y + 15, so the path crosses the stroke's row back and forth.
        for (int x = 10; x <= container.getWidth(); x += 10) {
            Shadows.shadowOf(container).getOnTouchListener().onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + (x % 20 == 0 ? 15 : -15), 0));
        }
        Shadows.shadowOf(container).getOnTouchListener().onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, container.getWidth(), y, 0));

        // The toast shows the remaining strokes were written before submit is tapped.
        Session.tap(screen, R.id.save_btn);
        Session.waitFor(() -> "文件保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting finishes the screen with a result whose backTxtPath names the stroke file.
        Session.tap(screen, R.id.iv_submit);
        String saved = Shadows.shadowOf(screen).getResultIntent().getStringExtra("backTxtPath");
        // The kept strokes go to a new file; the input file is not the one returned.
        assertNotEquals(txt.getPath(), saved);
        JSONArray left = new JSONObject(FileUtils.readFile(saved)).getJSONObject(PAGE).getJSONArray("points");
        // One stroke is left and its first dot is on row 6000, so the upper stroke is the one
        // erased.
        assertEquals(1, left.length());
        assertEquals(6000, left.getJSONArray(0).getJSONObject(0).getInt("y"));
    }

    @Test
    public void opensPageWithoutStrokes() throws Exception {
        File txt = File.createTempFile("page", ".txt");
        // The page object has only an empty img array and no points key.
        Files.writeString(txt.toPath(), "{\"" + PAGE + "\":{\"img\":[]}}");
        Activity screen = open(txt);
        // loading_image turns GONE once loading has finished, even with no strokes to replay.
        assertEquals(View.GONE, screen.findViewById(R.id.loading_image).getVisibility());
        // pressing the eraser size bar shows the eraser's width as a ring (40 px across) in a popup
        android.widget.SeekBar bar = screen.findViewById(R.id.eraser_seekbar);
        // Calls the bar's listener as a press would, which opens the eraser-size popup.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        // Lets the popup show and lay out before its size is read.
        AppRunner.idle(Duration.ofMillis(100));
        View popup = Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView(), ring = popup.findViewById(R.id.class_ring);
        Bitmap drawn = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
        popup.draw(new android.graphics.Canvas(drawn));
        // Samples one ring-radius (20 px) right of the ring's centre, where the ring's white edge
        // is drawn.
        assertEquals(android.graphics.Color.WHITE, drawn.getPixel(ring.getLeft() + ring.getWidth() / 2 + 20, ring.getTop() + ring.getHeight() / 2));
    }

    /** Two fingers that land close together and then spread zoom the page without a crash. */
    @Test
    public void pinchesFromCloseFingers() throws Exception {
        File txt = File.createTempFile("page", ".txt");
        Files.writeString(txt.toPath(), "{\"" + PAGE + "\":{\"img\":[]}}");
        Activity screen = open(txt);
        View container = screen.findViewById(R.id.play_container);
        View.OnTouchListener touch = Shadows.shadowOf(container).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The second finger lands at x 305, 5 px from the first; the pointer index 1 is packed
        // into the action by shifting it by ACTION_POINTER_INDEX_SHIFT.
        touch.onTouch(container, twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 305));
        // The move spreads the fingers to 200 px apart (300 and 500), which zooms from a starting
        // distance of only 5 px.
        touch.onTouch(container, twoFingers(t, MotionEvent.ACTION_MOVE, 500));
        touch.onTouch(container, twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500));
        touch.onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
        // The screen still reads as loaded, so the gesture ran through the listener without an
        // exception.
        assertEquals(View.GONE, screen.findViewById(R.id.loading_image).getVisibility());
    }

    /** The first finger at (300, 300), the second at (x, 300). */
    static MotionEvent twoFingers(long t, int action, float x) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 300;
        at[0].y = 300;
        at[1].x = x;
        at[1].y = 300;
        // Each event reports both fingers: pointer count 2, x and y precision 1, and 0 for meta
        // state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The erasing screen on a blank page image and the page's stroke file txt. */
    private static Activity open(File txt) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 560 x 792 bitmap, encoded as PNG for the Bitmaps extra.
        Bitmap.createBitmap(560, 792, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Started without AppRunner: this class runs in its own (native graphics) sandbox, and the screen uses no server.
        Activity screen = Robolectric.buildActivity(HandwritingErasureActivity.class, Session.intent(HandwritingErasureActivity.class)
                .putExtra("Bitmaps", png.toByteArray()).putExtra("pageAddress", PAGE).putExtra("toNextTxtPath", txt.getPath())
                .putExtra("zipPath", "")).setup().get();
        // Three seconds of idle let the screen load the image and read the stroke file before any
        // touch.
        AppRunner.idle(Duration.ofSeconds(3));
        return screen;
    }
}
