/*
 * Takes one CommonMark Node and returns a Node for the caller to use in its place.
 */
package markdown.commonmark;

import org.commonmark.node.Node;

public interface NodeProcessor {

	Node process(
			Node node
	);
}
