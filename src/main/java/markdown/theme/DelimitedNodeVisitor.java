package markdown.theme;

import androidx.annotation.NonNull;

import org.commonmark.node.Node;

import v0.l;

public class DelimitedNodeVisitor implements l.c_2<Node> {

    // Renders the node's children and applies the node's spans over them.
    @Override
    public void visit(@NonNull l renderer, @NonNull Node node) {
        // Order matters: length is read between y and f, and B receives that value for this node.
        renderer.y(node);
        final int length = renderer.length();
        renderer.f(node);
        renderer.B(node, length);
        renderer.a(node);
    }
}
