/*
 * Checks two parts of the markdown theme package. The theme's sizes and the paint changes it
 * applies are checked directly. The node visitor is registered for block quotes in a Markwon
 * instance to see that it places the quote span and keeps the default text.
 */
package markdown.theme;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.text.Spanned;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.spans.BlockQuoteSpan;

import org.commonmark.node.BlockQuote;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarkdownThemeTest {
    @Test
    public void themeGivesDpSizesAndDerivesColoursFromThePaint() {
        MarkdownTheme theme = MarkdownTheme.newBuilder(RuntimeEnvironment.getApplication()).build();
        // The default indent is 24 for a builder created from the application context.
        assertEquals(24, theme.getIndentWidth());

        Paint paint = new Paint();
        paint.setColor(0xFF112233);
        paint.setTextSize(16);
        theme.applyBlockQuoteStyle(paint);
        // The block-quote style keeps the paint's RGB and lowers its alpha from 0xFF to 0x19, so
        // 0xFF112233 becomes 0x19112233.
        assertEquals(0x19112233, paint.getColor());
        theme.applyHeadingStyle(paint, 2);
        // On 16 px text, a level-2 heading sets 24, 1.5 times the paint's size.
        assertEquals(24f, paint.getTextSize(), 0f);
    }

    @Test
    public void visitorPutsTheNodeSpansOverItsChildrenAsABlock() {
        Markwon markwon = Markwon.builder(RuntimeEnvironment.getApplication()).usePlugin(new AbstractMarkwonPlugin() {
            @Override
            public void configureVisitor(MarkwonVisitor.Builder builder) {
                // Block quotes go through DelimitedNodeVisitor instead of Markwon's own visitor.
                builder.on(BlockQuote.class, new DelimitedNodeVisitor());
            }
        }).build();
        Spanned text = markwon.toMarkdown("before\n\n> quote\n\nafter");
        BlockQuoteSpan span = text.getSpans(0, text.length(), BlockQuoteSpan.class)[0];
        // The span must cover exactly "quote", not the surrounding paragraphs.
        assertEquals("quote", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // The plain text must equal what a default Markwon renders for the same input, so the
        // visitor adds no text of its own.
        assertEquals(Markwon.create(RuntimeEnvironment.getApplication()).toMarkdown("before\n\n> quote\n\nafter").toString(), text.toString());
    }
}
