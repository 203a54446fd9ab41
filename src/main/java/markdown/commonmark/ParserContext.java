/*
 * Gives block parsing two lookups: link reference definitions by label, and the list of block
 * parser factories.
 */
package markdown.commonmark;

import java.util.List;

import org.commonmark.node.LinkReferenceDefinition;
import org.commonmark.parser.block.BlockParserFactory;

public interface ParserContext {

  LinkReferenceDefinition resolveReference(
      String label
  );

  List<BlockParserFactory> getBlockFactories();
}
