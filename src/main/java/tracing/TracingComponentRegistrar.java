/*
 * Returns the registrar's components in their original order, replacing each named one with a copy
 * whose creation runs inside an Android Trace section.
 */
package tracing;

import ca.b_2;
import ca.f_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the factory of every named component with one that traces its creation.
 */
public final class TracingComponentRegistrar implements f_2 {
    @Override
    public List<b_2<?>> a(ComponentRegistrar registrar) {
        final ArrayList<b_2<?>> result = new ArrayList<>();
        for (b_2<?> definition : registrar.getComponents()) {
            final String sectionName = definition.a;
            // Entries with a null a are kept as they are. Others are rebuilt with every field
            // copied except the sixth argument, a TracingComponentInitializer that calls the
            // original f inside a trace section named by a.
            if (sectionName != null) {
                definition = new b_2<>(
                        sectionName,
                        definition.b,
                        definition.c,
                        definition.d,
                        definition.e,
                        new TracingComponentInitializer(sectionName, definition),
                        definition.g
                );
            }
            result.add(definition);
        }
        return result;
    }
}
