package app.markdown;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.internal.TableBlockParser;
import org.commonmark.parser.Parser;

public class MarkdownParserExtension
        implements Parser.ParserExtension, Extension
{
    /**
     * Private so that instances come only through create().
     */
    private MarkdownParserExtension()
    {
    }

    public static Extension create()
    {
        return new MarkdownParserExtension();
    }

    @Override
    public void extend(Parser.Builder parserBuilder)
    {
        // A new TableBlockParser factory is added on every call, so no factory is shared between
        // builders.
        parserBuilder.customBlockParserFactory(new TableBlockParser.Factory());
    }
}
