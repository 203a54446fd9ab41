package app.markdown;

import common.MarkdownExtension;
import extension.ExtensionParser;
import parser.MarkdownParser;

public class MarkdownParserExtension
        implements MarkdownParser.ParserExtension, MarkdownExtension
{
    /**
     * Private so that instances come only through create().
     */
    private MarkdownParserExtension()
    {
    }

    public static MarkdownExtension create()
    {
        return new MarkdownParserExtension();
    }

    @Override
    public void extend(MarkdownParser.ParserExtensionBuilder parserBuilder)
    {
        // A new ExtensionParser factory is added on every call, so no factory is shared between
        // builders.
        parserBuilder.addFactory(new ExtensionParser.Factory());
    }
}
