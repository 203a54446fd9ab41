/*
 * Custom commonmark node subclass, empty, with no added members.
 */
package app.markdown;

import org.commonmark.node.CustomNode;

public class ExtensionTextNode
        extends CustomNode {
}
