/*
 * Checks small text helpers: replacing a colour's alpha, span-boundary tests, and the width
 * TextWidthUtils measures as the text gains spans. It also checks that DefaultFormatter returns
 * the shown text as the same instance.
 */
package app.text2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import app.text.DefaultFormatter;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {
    @Test
    public void colourSpanAndWidthHelpers() {
        // The alpha 0x80 replaces the top byte FF, and the RGB bytes stay as they were.
        assertEquals(0x80112233, ColorUtils.withAlpha(0xFF112233, 0x80));

        SpannableString text = new SpannableString("abcdef");
        Object span = new Object();
        text.setSpan(span, 2, 4, 0);
        assertTrue(SpanUtils.hasSpanStart(2, text, span) && SpanUtils.hasSpanEnd(4, text, span));
        // A plain String carries no spans, so the check fails even at the span's real start.
        assertFalse(SpanUtils.hasSpanStart(0, text, span) || SpanUtils.hasSpanStart(2, "abcdef", span));

        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888));
        // With no width span on the text, the canvas width of 300 is used.
        assertEquals(300, TextWidthUtils.measureWidth(canvas, text));
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setPadding(16, 0, 16, 0);
        view.layout(0, 0, 400, 50);
        TextViewSpan.applyTo(text, view);
        // The view is 400 wide with 16 padding on each side, so the attached view span gives 400 -
        // 32 = 368.
        assertEquals(368, TextWidthUtils.measureWidth(canvas, text));
        TextLayoutSpan.applyTo(text, new StaticLayout(text, new TextPaint(), 120, android.text.Layout.Alignment.ALIGN_NORMAL, 1, 0, false));
        // Once the layout span is attached, its width of 120 is what gets measured, not the view's
        // 368.
        assertEquals(120, TextWidthUtils.measureWidth(canvas, text));

        // assertSame requires the very same object, not just equal text.
        assertSame("shown", new DefaultFormatter().format("original", "shown"));
    }
}
