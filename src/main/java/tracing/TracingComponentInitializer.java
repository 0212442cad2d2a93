package tracing;

import android.os.Trace;

import ca.b_2;
import ca.c_2;
import ca.e;

/**
 * Wraps a component's factory so that creating the component runs inside a trace section named after it.
 */
public final class TracingComponentInitializer implements e {
    public final String sectionName;
    public final b_2 component;

    public TracingComponentInitializer(String sectionName, b_2 component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public Object b(c_2 container) {
        // The section is ended in finally, so a factory that throws still leaves beginSection and
        // endSection balanced.
        try {
            Trace.beginSection(sectionName);
            return component.f.b(container);
        } finally {
            Trace.endSection();
        }
    }
}
