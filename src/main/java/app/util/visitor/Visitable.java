package app.util.visitor;

/**
 * Something that hands its content to a Visitor.
 */
public interface Visitable {
    void accept(Visitor visitor);
}
