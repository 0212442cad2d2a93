/*
 * Kotlin one-argument function singleton that casts its argument to Double, so a non-Double throws
 * ClassCastException, and returns it.
 */
package altitude;

import java.lang.reflect.Method;

public final class AltitudeClamper implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final AltitudeClamper INSTANCE = new AltitudeClamper();

    // Returns the given value unchanged.
    @Override
    public final Object invoke(Object o) {
        Double d = (Double) o;
        Method method = AltitudeCalibrator.addNmeaListenerMethod;
        return d;
    }
}
