/*
 * Builds a commonmark parser whose inline parser uses this package's asterisk and underscore
 * emphasis processors. It then compares the HTML it renders with a stock parser on tricky
 * delimiter runs.
 */
package markdown.emphasis;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Map;

import org.commonmark.internal.InlineParserImpl;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.junit.Test;

public class EmphasisDelimiterProcessorTest {
    // commonmark always installs its own '*' and '_' processors, so its inline parser gets ours in their place
    @Test
    public void parsesDelimiterRunsAsCommonmarkDoes() throws Exception {
        // The processor map is a private field of InlineParserImpl, so it is opened through
        // reflection.
        final Field processors = InlineParserImpl.class.getDeclaredField("delimiterProcessors");
        processors.setAccessible(true);
        Parser ours = Parser.builder().inlineParserFactory(context -> {
            InlineParserImpl parser = new InlineParserImpl(context);
            try {
                @SuppressWarnings("unchecked") Map<Character, Object> map = (Map<Character, Object>) processors.get(parser);
                // Each parser instance gets its map entries replaced just after construction,
                // before any parsing.
                map.put('*', new AsteriskEmphasisProcessor());
                map.put('_', new UnderscoreEmphasisProcessor());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return parser;
        }).build();
        Parser stock = Parser.builder().build();
        HtmlRenderer html = HtmlRenderer.builder().build();

        // A plain case first: single asterisks give em, and double underscores give strong.
        assertEquals("<p><em>a</em> <strong>b</strong></p>\n", html.render(ours.parse("*a* __b__")));
        for (String md : new String[]{"*foo**bar*", "*foo**bar**baz*", "***a***", "**a*", "foo_bar_", "*a **b***"}) {
            // The markdown text is the failure message, so a mismatch names the input that broke.
            assertEquals(md, html.render(stock.parse(md)), html.render(ours.parse(md)));
        }
    }
}
