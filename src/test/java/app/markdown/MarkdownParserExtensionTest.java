/*
 * Checks that a commonmark Parser built with MarkdownParserExtension.create() reads a header row,
 * a delimiter row and one body row as a TableBlock, the document's first node.
 */
package app.markdown;

import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.commonmark.ext.gfm.tables.TableBlock;
import org.commonmark.parser.Parser;
import org.junit.Test;

public class MarkdownParserExtensionTest {
    @Test
    public void parserWithTheExtensionReadsTables() {
        Parser parser = Parser.builder().extensions(Collections.singletonList(MarkdownParserExtension.create())).build();
        assertTrue(parser.parse("| a | b |\n|---|---|\n| 1 | 2 |\n").getFirstChild() instanceof TableBlock);
    }
}
