package markdown.theme;

import androidx.annotation.NonNull;

import org.commonmark.node.Node;

import io.noties.markwon.MarkwonVisitor;

public class DelimitedNodeVisitor implements MarkwonVisitor.NodeVisitor<Node> {

    // Renders the node's children and applies the node's spans over them.
    @Override
    public void visit(@NonNull MarkwonVisitor renderer, @NonNull Node node) {
        // Order matters: length is read between blockStart and visitChildren, and setSpansForNodeOptional receives that value for this node.
        renderer.blockStart(node);
        final int length = renderer.length();
        renderer.visitChildren(node);
        renderer.setSpansForNodeOptional(node, length);
        renderer.blockEnd(node);
    }
}
