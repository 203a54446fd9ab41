/*
 * Emphasis and strong-emphasis delimiter handling bound to the asterisk.
 */
package markdown.emphasis;

public class AsteriskEmphasisProcessor extends EmphasisDelimiterProcessor {

    public AsteriskEmphasisProcessor() {
        super('*');
    }
}
