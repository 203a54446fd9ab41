/*
 * Parses an input string into a CommonMark Node that the caller supplies, rather than returning a
 * new tree.
 */
package markdown.commonmark;

import org.commonmark.node.Node;

public interface DocumentParser {

  void parse(
      String input,
      Node output
  );
}
