package app.remoteconfig;

import java.util.Random;

import java.util.function.Supplier;

public final class RandomSupplier implements Supplier {
    public static final RandomSupplier INSTANCE = new RandomSupplier();

    // Only reads the shared Random; the supplied value is always null.
    @Override
    public final Object get() {
        // Reading this static field initializes AddToListFragment's class if not done already.
        Random random = AddToListFragment.random;
        return null;
    }
}
