/*
 * Custom commonmark block node adding no fields or methods.
 */
package app.markdown;

import org.commonmark.node.CustomBlock;

public class ExtensionBlockNode
        extends CustomBlock {
}
