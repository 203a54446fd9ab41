/*
 * Emphasis and strong-emphasis delimiter handling bound to the underscore.
 */
package markdown.emphasis;

public class UnderscoreEmphasisProcessor extends EmphasisDelimiterProcessor {

    public UnderscoreEmphasisProcessor() {
        super('_');
    }
}
