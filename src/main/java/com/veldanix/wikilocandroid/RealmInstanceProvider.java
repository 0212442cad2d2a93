package com.veldanix.wikilocandroid;

import h3.g_2;

import io.realm.Realm;

/**
 * Each invoke opens a new default Realm instance as the lookup parameter.
 */
public final class RealmInstanceProvider implements tj.a_2 {
    public static final RealmInstanceProvider INSTANCE = new RealmInstanceProvider();

    @Override
    public final Object invoke() {
        return g_2.M(new Object[]{new hj.b_2<>(Realm.getDefaultInstance())});
    }
}
