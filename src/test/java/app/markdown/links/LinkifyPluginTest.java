/*
 * Renders markdown with Markwon and a LinkifyPlugin limited to Linkify.WEB_URLS, then checks that
 * a bare URL inside ordinary text becomes exactly one LinkSpan.
 */
package app.markdown.links;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.util.Linkify;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.LinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkifyPluginTest {
    @Test
    public void plainUrlBecomesALinkSpan() {
        Markwon markwon = Markwon.builder(RuntimeEnvironment.getApplication())
                .usePlugin(LinkifyPlugin.create(Linkify.WEB_URLS, false)).build();
        Spanned text = markwon.toMarkdown("see *it* at https://example.com/a now");
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/a", links[0].getURL());
        // The span must cover the URL exactly, leaving the emphasised word before it and the
        // trailing " now" outside.
        assertEquals("https://example.com/a", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }
}
