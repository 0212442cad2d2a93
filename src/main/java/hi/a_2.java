package hi;

import ei.g_2;
import gi.b_2;
import ii.e;

/**
 * Subclasses implement F, which takes a consumer of a b_2.
 */
public abstract class a_2<T> extends g_2<T> {
    public abstract void F(e<? super b_2> action);
}
