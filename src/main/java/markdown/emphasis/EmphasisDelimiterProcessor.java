package markdown.emphasis;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

/**
 * Base for symmetric emphasis delimiters: the opening and closing characters are the same, and a
 * run may be a single character long.
 */
public abstract class EmphasisDelimiterProcessor implements DelimiterProcessor {

    private final char delimiterChar;

    protected EmphasisDelimiterProcessor(char delimiterChar) {
        this.delimiterChar = delimiterChar;
    }

    @Override
    public char getOpeningCharacter() {
        return delimiterChar;
    }

    @Override
    public char getClosingCharacter() {
        return delimiterChar;
    }

    @Override
    public int getMinLength() {
        return 1;
    }

    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Returns 0 when this check holds, the closer's originalLength() is not a multiple of 3 and the sum is.
        // E.g. 1 and 2 sum to 3 and give 0, while 3 and 3 pass.
        if (opener.canClose() || closer.canOpen()) {
            if (closer.originalLength() % 3 != 0) {
                if ((opener.originalLength() + closer.originalLength()) % 3 == 0) {
                    return 0;
                }
            }
        }
        // Use exactly two delimiters even if we have more, and don't care about internal openers/closers.
        return (opener.length() >= 2 && closer.length() >= 2) ? 2 : 1;
    }

    @Override
    public void process(Text opener, Text closer, int delimiterUse) {
        final String character = String.valueOf(getOpeningCharacter());

        final Node emphasis;
        // One delimiter gives Emphasis with a single mark; two give StrongEmphasis with a doubled
        // mark such as "**".
        if (delimiterUse == 1) {
            emphasis = new Emphasis(character);
        } else {
            final String mark = character + character;
            emphasis = new StrongEmphasis(mark);
        }

        Node tmp = opener.getNext();
        while (tmp != null && tmp != closer) {
            // The next node is taken first because appendChild unlinks tmp from its siblings.
            Node next = tmp.getNext();
            emphasis.appendChild(tmp);
            tmp = next;
        }
        // The new node sits between opener and closer, holding everything that lay between them.
        opener.insertAfter(emphasis);
    }
}
