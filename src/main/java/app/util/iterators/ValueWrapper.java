/*
 * Wraps one value as a Visitable that hands the raw value to Visitor.visitValue when accepted.
 */
package app.util.iterators;

import app.util.visitor.Visitable;
import app.util.visitor.Visitor;

public class ValueWrapper<T> implements Visitable {

    private T value;

    public ValueWrapper(T value) {
        this.value = value;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitValue(value);
    }
}
