package app.util.visitor;

/**
 * Receives the values a Visitable hands over.
 */
public interface Visitor {
    void visitValue(Object value);
}
