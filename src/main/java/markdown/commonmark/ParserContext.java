package markdown.commonmark;

import java.util.List;

import block.BlockFactory;
import org.commonmark.node.LinkReferenceDefinition;

public interface ParserContext {

  /**
   * Looks up a link reference definition by its label.
   */
  LinkReferenceDefinition resolveReference(
      String label
  );

  List<BlockFactory> getBlockFactories();
}
