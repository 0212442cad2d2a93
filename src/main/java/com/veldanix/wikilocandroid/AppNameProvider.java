/*
 * Singleton Koin parameter supplier; each invoke builds a new parameter holder whose only argument
 * is the fixed application tag string, used when VeldanixApp resolves its billing logger.
 */
package com.veldanix.wikilocandroid;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

/**
 * Supplies the "VELDANIX_APP" parameter for the TaggedBillingLogger lookup.
 */
public final class AppNameProvider implements Function0<ParametersHolder> {
    public static final AppNameProvider INSTANCE = new AppNameProvider();

    @Override
    public final ParametersHolder invoke() {
        return ParametersHolderKt.parametersOf("VELDANIX_APP");
    }
}
