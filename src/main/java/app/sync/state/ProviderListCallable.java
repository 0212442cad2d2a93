/*
 * Builds a list that pairs each AppFeature constant, in declaration order, with whether
 * FeatureFlags currently reports it enabled.
 */
package app.sync.state;

import app.feature.AppFeature;

import feature.flags.FeatureFlags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProviderListCallable implements Callable<List<? extends ActiveFeature>> {
    public static final ProviderListCallable INSTANCE = new ProviderListCallable();

    @Override
    public final List<? extends ActiveFeature> call() {
        AppFeature[] values = AppFeature.values();
        // Sized to the enum count because exactly one entry is added per constant.
        Collection arrayList = new ArrayList(values.length);
        for (final AppFeature appFeature : values) {
            arrayList.add(new ActiveFeature(appFeature, FeatureFlags.isFeatureEnabled(appFeature)));
        }
        return (List) arrayList;
    }
}
