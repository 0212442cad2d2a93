package app.remoteconfig;

import java.util.Random;

import supply.ValueSupplier;

public final class RandomSupplier implements ValueSupplier {
    public static final RandomSupplier INSTANCE = new RandomSupplier();

    // Only reads the shared Random; the supplied value is always null.
    @Override
    public final Object get() {
        // Reading this static field initializes AddToListFragment's class if not done already.
        Random random = AddToListFragment.random;
        return null;
    }
}
