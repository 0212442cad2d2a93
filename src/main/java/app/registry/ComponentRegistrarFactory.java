/*
 * Produces a component object from a container, with the kind fixed at construction choosing the
 * recipe. Kind 0 delegates to AbtRegistrar.a, kind 1 to FirebaseDynamicLinkRegistrar.a, and any
 * other value builds an na.e from four lookups on the container. The three static instances cover
 * kinds 0, 1 and 2.
 */
package app.registry;

import android.content.Context;

import ca.c_2;
import ca.e;
import ca.o_2;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;

import na.f_2;

import w9.d_2;

import za.h_2;

public final class ComponentRegistrarFactory implements e {

    public final int kind;

    public static final ComponentRegistrarFactory abtRegistrar = new ComponentRegistrarFactory(0);
    public static final ComponentRegistrarFactory dynamicLinkRegistrar = new ComponentRegistrarFactory(1);
    public static final ComponentRegistrarFactory dataRegistrar = new ComponentRegistrarFactory(2);

    public ComponentRegistrarFactory(int n) {
        this.kind = n;
    }

    @Override
    public final Object b(c_2 container) {
        switch (this.kind) {
            case 0:
                return AbtRegistrar.a(container);
            case 1:
                return FirebaseDynamicLinkRegistrar.a(container);
            default:
                // Only this branch casts, so a container that is not an o_2 fails here with
                // ClassCastException.
                o_2 componentAccess = (o_2) container;
                return new na.e(
                        componentAccess.a(Context.class),
                        componentAccess.a(d_2.class).d(),
                        componentAccess.f(f_2.class),
                        componentAccess.d(h_2.class));
        }
    }
}
