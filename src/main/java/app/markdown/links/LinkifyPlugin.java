/*
 * Adds automatic link detection to Markwon rendering: plain text that Linkify recognizes as the
 * kinds selected by the flags gets the same spans as a Markdown link. configure hooks a listener
 * into CorePlugin. For each piece of text the core adds, the listener runs Linkify on a copy,
 * reads back the URLSpans and re-applies them through the span factory registered for Link nodes,
 * shifted to the text's position in the output. useCompat chooses LinkifyCompat in place of the
 * framework Linkify.
 */
package app.markdown.links;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import androidx.annotation.NonNull;
import androidx.core.text.util.LinkifyCompat;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;

import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Link;

public class LinkifyPlugin extends AbstractMarkwonPlugin {

    @NonNull
    public static LinkifyPlugin create(int linkFlags, boolean useCompat) {
        return new LinkifyPlugin(linkFlags, useCompat);
    }

    /**
     * Linkify mask such as Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES, passed unchanged to
     * addLinks.
     */
    private final int linkFlags;
    private final boolean useCompat;

    LinkifyPlugin(int linkFlags, boolean useCompat) {
        this.linkFlags = linkFlags;
        this.useCompat = useCompat;
    }

    @Override
    public void configure(@NonNull MarkwonPlugin.Registry builder) {

        // our links are dispatched with `io.noties.markwon.core.CoreProps#LINK_DESTINATION`
        builder.require(CorePlugin.class, new MarkwonPlugin.Action<CorePlugin>() {
            @Override
            public void apply(@NonNull CorePlugin corePlugin) {
                corePlugin.addOnTextAddedListener(useCompat ? new CompatLinkifier(linkFlags) : new Linkifier(linkFlags));
            }
        });
    }

    private static class Linkifier implements CorePlugin.OnTextAddedListener {

        private final int linkFlags;

        Linkifier(int linkFlags) {
            this.linkFlags = linkFlags;
        }

        /**
         * Override point; the compat subclass swaps in LinkifyCompat while the rest of onTextAdded
         * stays shared.
         */
        protected boolean addLinks(@NonNull Spannable spannable, int mask) {
            return Linkify.addLinks(spannable, mask);
        }

        @Override
        public void onTextAdded(@NonNull MarkwonVisitor renderer, @NonNull String text, int start) {

            final SpanFactory spanFactory = renderer.configuration()
                    .spansFactory()
                    .get(Link.class);

            // if there is no node mapped, then nothing to be done
            if (spanFactory == null) {
                return;
            }

            // we create a Spannable of the current text,
            //  call `addLinks` and then extract URL spans

            final SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // addLinks returns false when nothing matched, which skips the span scan.
            if (addLinks(builder, linkFlags)) {

                final int length = builder.length();

                final URLSpan[] spans = builder.getSpans(0, length, URLSpan.class);
                if (spans != null
                        && spans.length > 0) {

                    final RenderProps props = renderer.renderProps();
                    final SpannableBuilder spannableBuilder = renderer.builder();

                    for (URLSpan span : spans) {
                        // Set before getSpans because the Link span factory reads the destination
                        // from these props, which gives each span its own URL.
                        CoreProps.LINK_DESTINATION.set(props, span.getURL());
                        SpannableBuilder.setSpans(
                                spannableBuilder,
                                spanFactory.getSpans(renderer.configuration(), props),
                                builder.getSpanStart(span) + start,
                                builder.getSpanEnd(span) + start);
                    }
                }
            }
        }
    }

    private static class CompatLinkifier extends Linkifier {

        CompatLinkifier(int linkFlags) {
            super(linkFlags);
        }

        @Override
        protected boolean addLinks(@NonNull Spannable spannable, int mask) {
            return LinkifyCompat.addLinks(spannable, mask);
        }
    }
}
