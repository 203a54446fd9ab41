/*
 * Keeps one process-wide list of fully qualified class names, created lazily with double-checked
 * locking. addClass keeps entries unique, removeClass reports whether the name was present, and
 * clear empties the list.
 */
package app.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassNameRegistry {
    /**
     * Because the field is volatile, a thread that sees a non-null instance also sees its fully
     * constructed list.
     */
    private static volatile ClassNameRegistry instance;

    private List<String> classNames = new ArrayList<>();

    private ClassNameRegistry() {}

    public static ClassNameRegistry getInstance() {
        if (instance == null)
        {
            synchronized (ClassNameRegistry.class)
            {
                if (instance == null)
                    instance = new ClassNameRegistry();
            }
        }

        return instance;
    }

    public final void clear()
    {
        this.classNames.clear();
    }

    public final boolean removeClass(Class clazz)
    {
        boolean contains;
        String className = clazz.getName();

        contains = this.classNames.contains(className);

        if (contains)
            this.classNames.removeAll(Collections.singletonList(className));

        return contains;
    }

    public final void addClass(Class clazz)
    {
        String className = clazz.getName();

        if (!this.classNames.contains(className))
            this.classNames.add(className);
    }
}
