/*
 * A single Function0 whose integer, given at construction, selects how the target is cast and what
 * is returned, across five cases.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;

import holder.RealmHolder;
import app.ui.SignupLoginChooserFragment;
import app.ui.TrailDetailFragment;
import app.ui.TrailsListFragment;

public final class ResultSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public ResultSupplier(Object obj, int id2) {
        this.kind = id2;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Case 0 returns the search activity itself. Cases 1 and 2 return Koin parameters wrapping
        // a RealmHolder for the target's Realm, and case 3 returns parameters holding the trail's
        // UUID. Any other value returns the activity hosting a trails list fragment. A kind that
        // does not match the target's type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (BaseSearchActivity) this.target;
            case 1:
                SelectMatesActivity selectMatesActivity = (SelectMatesActivity) this.target;
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(new RealmHolder<>(selectMatesActivity.getRealm()));
            case 2:
                SignupLoginChooserFragment signupLoginChooserFragment = (SignupLoginChooserFragment) this.target;
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(new RealmHolder<>(signupLoginChooserFragment.getRealm()));
            case 3:
                TrailDetailFragment trailDetailFragment = (TrailDetailFragment) this.target;
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(trailDetailFragment.trail.getUuid());
            default:
                TrailsListFragment trailsListFragment = (TrailsListFragment) this.target;
                return trailsListFragment.requireActivity();
        }
    }
}
