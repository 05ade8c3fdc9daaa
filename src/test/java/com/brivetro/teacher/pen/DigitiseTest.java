package com.brivetro.teacher.pen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.HandwritingCharacterRecognitionActivity;
import com.brivetro.teacher.activity.teaching.PageDigitizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubserver.State;

/** J65, J67: a written page's text is recognised and copied; a page is digitised into its form's fields (native graphics: real pixels for tesseract). */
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

    /** J65: the page's handwriting is recognised and copied. */
    @Test
    public void recognisesAndCopiesText() throws Exception {
        Session.login();
        Activity ocr = AppRunner.start(Session.intent(HandwritingCharacterRecognitionActivity.class).putExtra("Bitmaps", page("HELLO", 300, 600)));
        Session.tap(ocr, R.id.hcd_scan);
        waitLong(() -> ((TextView) ocr.findViewById(R.id.tv_hcd_result)).getText().toString().contains("HELLO"));
        Session.tap(ocr, R.id.copy);
        Session.toast("文本已复制");
    }

    /** J67: the subject written in the page's subject cell is read, shown under 科目 and kept for the page. */
    @Test
    public void digitisesPage() throws Exception {
        Session.login();
        // Inside the subject cell (370,240)-(725,370) that PageDigitizationActivity reads; as MySmartNotebookActivity
        // starts it for page 1 of the notebook "教学笔记".
        Activity page = AppRunner.start(Session.intent(PageDigitizationActivity.class).putExtra("Bitmaps", page("MATH", 420, 335)).putExtra("upbpid", 1));
        waitLong(() -> ((TextView) page.findViewById(R.id.shituyunjsChaBu)).getText().toString().contains("MATH"));
        Session.waitFor(() -> State.s(AppRunner.server().state.find(NotebookTest.pen("user_pages"), "id", "1"), "texts").contains("MATH"));
        Session.tap(page, R.id.e_back);
        assertTrue(page.isFinishing());
    }
}
