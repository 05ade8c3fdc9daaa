package com.brivetro.teacher.pen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.HandwritingCharacterRecognitionActivity;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;
import com.brivetro.teacher.activity.teaching.PageDigitizationActivity;
import com.brivetro.teacher.publish.PublishSession;
import com.brivetro.teacher.service.ScreenRecordService;
import com.brivetro.teacher.view.CanvasFrame;
import com.minobex.blepenlib.data.CoordinateInfo;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubserver.State;

/** A written page's text is recognised and copied; a page written with the pen is digitised into its form's fields (native graphics: real pixels for tesseract). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitiseTest {

    /** Waits three times Session.waitFor's time: the page image goes through JPEG and tesseract in this sandbox's native graphics. */
    static void waitLong(Session.Check check) throws Exception {
        for (int i = 0; i < 2; i++) {
            try {
                Session.waitFor(check);
                return;
            } catch (AssertionError e) {
                // still reading
            }
        }
        Session.waitFor(check);
    }

    /** A page image (PNG) with one word written at (x, y), as MySmartNotebookActivity hands its pages on. */
    static byte[] page(String word, int x, int y) throws Exception {
        BufferedImage img = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1600, 1200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString(word, x, y);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** The page's handwriting is recognised and copied. */
    @Test
    public void recognisesAndCopiesText() throws Exception {
        Session.login();
        Activity ocr = AppRunner.start(Session.intent(HandwritingCharacterRecognitionActivity.class).putExtra("Bitmaps", page("HELLO", 300, 600)));
        Session.tap(ocr, R.id.hcd_scan);
        waitLong(() -> ((TextView) ocr.findViewById(R.id.tv_hcd_result)).getText().toString().contains("HELLO"));
        Session.tap(ocr, R.id.copy);
        Session.toast("文本已复制");
        Session.end(ocr);
    }

    /** Block letters as pen strokes on a grid 4 wide and 6 high: each stroke a polyline of grid points. */
    static final java.util.Map<Character, int[][][]> LETTERS = java.util.Map.of(
            'L', new int[][][]{{{0, 0}, {0, 6}, {4, 6}}},
            'I', new int[][][]{{{2, 0}, {2, 6}}},
            'F', new int[][][]{{{4, 0}, {0, 0}, {0, 6}}, {{0, 3}, {3, 3}}},
            'E', new int[][][]{{{4, 0}, {0, 0}, {0, 6}, {4, 6}}, {{0, 3}, {3, 3}}});

    /**
     * Writes the word with the pen on the notebook's page so that its strokes draw from pixel (left, top) of the page's
     * canvas, each grid step `unit` pixels: the dots are those that CanvasFrame's stroke path draws there (a dot maps to
     * (x * w / 5600 - 30) * sx, (y * h / 7920 * 1.037 + 5) * sy with sx, sy the canvas's size over 2264 x 3201).
     */
    static void penWrite(android.view.View canvas, String word, float left, float top, float unit) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        float sx = Math.round(w / 2264f * 1000) / 1000f, sy = Math.round(h / (float) (int) (2264f * 297 / 210) * 1000) / 1000f;
        long t = System.currentTimeMillis();
        for (char c : word.toCharArray()) {
            for (int[][] stroke : LETTERS.get(c)) {
                java.util.List<float[]> px = new java.util.ArrayList<>();
                for (int i = 1; i < stroke.length; i++) {
                    for (float f = 0; f <= 1; f += 0.1f) {
                        px.add(new float[]{left + unit * (stroke[i - 1][0] + f * (stroke[i][0] - stroke[i - 1][0])),
                                top + unit * (stroke[i - 1][1] + f * (stroke[i][1] - stroke[i - 1][1]))});
                    }
                }
                for (int i = 0; i < px.size(); i++) {
                    int x = Math.round((px.get(i)[0] / sx + 30) * 5600 / w), y = Math.round((px.get(i)[1] / sy - 5) / 1.037f * 7920 / h);
                    EventBus.getDefault().post(new CoordinateInfo(0, i == 0 ? 0 : i == px.size() - 1 ? 2 : 1, "1536.736.23.1", x, y, 300, 1, t++, false, 0, 0));
                }
            }
            left += 6 * unit;
        }
    }

    /** The subject written with the pen in the page's subject cell is read after 数字化, shown under 科目 and kept for the page. */
    @Test
    public void digitisesPage() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        NotebookTest.bound(ScreenRecordService.class);
        Activity note = AppRunner.start(Session.intent(MySmartNotebookActivity.class).putExtra("upbid", "1").putExtra("bid", "501"));
        Session.waitFor(() -> ((android.view.ViewGroup) note.findViewById(R.id.canvas_container)).getChildCount() > 0);
        AppRunner.idle(java.time.Duration.ofMillis(2500)); // the saved strokes are replayed 2 s after the canvas is made
        // Inside the subject cell (370,240)-(725,370) of the page image that PageDigitizationActivity reads.
        penWrite(((CanvasFrame) ((android.view.ViewGroup) note.findViewById(R.id.canvas_container)).getChildAt(0)).signatureView, "LIFE", 380, 290, 5);
        NotebookTest.drawn(note);
        Session.tap(NotebookTest.tile(note, "数字化"));
        // After the page is saved; the screen-recording permission the first pen stroke asked for is left unanswered.
        Session.waitFor(() -> {
            for (android.content.Intent next; (next = Shadows.shadowOf(note).peekNextStartedActivity()) != null; Shadows.shadowOf(note).getNextStartedActivity()) {
                if (next.getComponent() != null && PageDigitizationActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        Activity page = Session.next(note);
        waitLong(() -> ((TextView) page.findViewById(R.id.shituyunjsChaBu)).getText().toString().contains("LIFE"));
        Session.waitFor(() -> State.s(AppRunner.server().state.find(NotebookTest.pen("user_pages"), "id", "1"), "texts").contains("LIFE"));
        Session.tap(page, R.id.e_back);
        assertTrue(page.isFinishing());
        Session.end(page, note);
    }
}
