/*
 * Bundles a Context and a provider with an initially empty, unsynchronized HashMap cache, all held
 * in public final fields.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;

public final class ComponentContainer {

    public final HashMap cache = new HashMap<>();
    public final Context context;

    public final pa.b_2<aa.a_2> provider;

    public ComponentContainer(Context context, pa.b_2<aa.a_2> provider) {
        this.context = context;
        this.provider = provider;
    }
}
