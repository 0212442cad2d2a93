/*
 * Translates Realm ordered-collection change sets into calls on a MapTransactionHandler. An
 * initial change set triggers a full reload. So does a change with exactly one deletion range and
 * one insertion range that share the same start and length. Otherwise deletions, then insertions,
 * then in-place changes when the target animates changes, are forwarded range by range.
 */
package app.maps.ui;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

public final class RealmCollectionChangeAdapter
        implements OrderedRealmCollectionChangeListener {
    public final MapTransactionHandler target;

    public RealmCollectionChangeAdapter(MapTransactionHandler target) {
        this.target = target;
    }

    @Override
    public void onChange(Object updatedCollection, OrderedCollectionChangeSet changeSet) {
        // A single range deleted and re-inserted at the same place is handled as a full reload
        if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL ||
                changeSet.getDeletionRanges().length == 1 &&
                        changeSet.getInsertionRanges().length == 1 &&
                        changeSet.getDeletionRanges()[0].startIndex == changeSet.getInsertionRanges()[0].startIndex &&
                        changeSet.getDeletionRanges()[0].length == changeSet.getInsertionRanges()[0].length) {
            target.reload();
        } else {
            // Deletions run from the last range to the first, so removing a later range never
            // shifts the start indices of earlier ranges still waiting to be removed.
            for (int j = changeSet.getDeletionRanges().length - 1; j >= 0; j--) {
                OrderedCollectionChangeSet.Range range = changeSet.getDeletionRanges()[j];
                target.removeRange(range.startIndex, range.length);
            }
            // Insertions are applied only after every deletion has been forwarded.
            for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
                target.insertRange(range.startIndex, range.length);
            }
            // Changed ranges are only forwarded when the target has animateChanges set; otherwise
            // in-place edits produce no call here.
            if (target.animateChanges) {
                for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                    target.notifyItemRangeChanged(range.startIndex, range.length, null);
                }
            }
        }
    }
}
