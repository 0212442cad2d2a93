/*
 * Realm transaction that, when Realm executes it, sets the captured geometry string on the
 * captured trail and touches nothing else.
 */
package app.ui;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;

public final class TrailGeometryTransaction implements Realm.Transaction {
    public final TrailDb trail;
    public final String geometry;

    public TrailGeometryTransaction(TrailDb trail, String geometry) {
        this.trail = trail;
        this.geometry = geometry;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setGeometry(geometry);
    }
}
