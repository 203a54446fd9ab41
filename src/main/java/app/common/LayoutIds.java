/*
 * Holds two fixed layout int constants as public static fields.
 */
package app.common;

public final class LayoutIds
{
    public static final int LAYOUT_ALT = 2131558659;
    public static final int ITEM_LAYOUT = 2131558663;
}
