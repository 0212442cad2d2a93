/*
 * One class serves as many small callbacks. Each shared constant carries a kind number, and the
 * one-argument apply switches on it, so the constant a caller passes decides the behaviour it
 * gets. The other interface methods ignore kind. The Realm schema function clears
 * expireFavoriteList, the predicate reports whether results are non-empty, and the four-argument
 * function returns its fourth input. onFailure and handle do nothing, and shouldWait returns
 * false.
 */
package app.runnables;

import android.database.Cursor;

import app.callbacks2.EventsDao;


import app.ui.RecordingFragment;

import geo.GeoPoint;

import com.veldanix.wikilocandroid.data.UserListProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;


import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

import java.util.Optional;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class Functions implements ItemClickHandler, com.google.android.gms.tasks.OnFailureListener, EventsDao.Operation, io.reactivex.functions.Function4, io.reactivex.functions.Predicate, UserListProvider.UserListCallback, RealmObjectSchema.Function {
    public static final Functions KIND_0 = new Functions(0);
    public static final Functions USER_LIST_CALLBACK = new Functions(1);
    public static final Functions KIND_2 = new Functions(2);
    public static final Functions MOVE_TO_NEXT = new Functions(3);
    public static final Functions READ_FIRST_LONG = new Functions(4);
    public static final Functions KIND_5 = new Functions(5);
    public static final Functions HAS_SINGLE_RESULT = new Functions(6);
    public static final Functions FIRST_LOGGED_USER = new Functions(7);
    public static final Functions KIND_8 = new Functions(8);
    public static final Functions KIND_9 = new Functions(9);
    public static final Functions PHOTO_BATCH_PAGE_SIZE = new Functions(10);
    public static final Functions IS_POSITIVE = new Functions(11);
    public static final Functions TO_OPTIONAL = new Functions(12);
    public static final Functions KIND_13 = new Functions(13);
    public static final Functions KIND_14 = new Functions(14);
    public static final Functions FUNCTION_15 = new Functions(15);
    /**
     * Selects the branch in apply(Object). Every kind other than 3, 4, 6, 7, 10, 11 and 12 falls
     * to the default branch, which expects a Double.
     */
    public final int kind;

    @Override
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        dynamicRealmObject.setNull("expireFavoriteList");
    }

    public Functions(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        boolean matches = false;
        switch (this.kind) {
            case 3:
                // Advances the cursor and returns whether a row was there, boxed as a Boolean.
                return ((Cursor) obj).moveToNext();
            case 4:
                // Stays null when the cursor has no row; otherwise it becomes column 0 of the
                // first row.
                Long firstValue = null;
                Cursor cursor = (Cursor) obj;

                if (cursor.moveToNext()) {
                    firstValue = Long.valueOf(cursor.getLong(0));
                }
                return firstValue;
            case 6:
                // True only for exactly one result; zero or two results give false.
                if (((RealmResults<LoggedUserDb>) obj).size() == 1) {
                    matches = true;
                }
                return matches;
            case 7:
                RealmResults<LoggedUserDb> listOfRealmResults = (RealmResults<LoggedUserDb>) obj;
                // Empty results give the NULL_USER marker instead of null.
                return listOfRealmResults.isEmpty() ? LoggedUserDb.NULL_USER : (LoggedUserDb) listOfRealmResults.first();
            case 10:
                VeldanixConfig veldanixConfig = (VeldanixConfig) obj;
                // Throws on a null config before the page size is read.
                Intrinsics.checkNotNullParameter(veldanixConfig, "config");
                return Integer.valueOf(veldanixConfig.getPhotoDetailsBatchPageSize());
            case 11:
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(num, "it");
                // Zero and negative values give false, so only counts of 1 or more pass.
                if (num.intValue() > 0) {
                    matches = true;
                }
                return matches;
            case 12:
                // Optional.of throws on a null point instead of returning an empty Optional.
                return Optional.of((GeoPoint) obj);
            default:
                // True only for exactly 1000.0; 999.9 gives false, and any value that is not a
                // Double throws ClassCastException.
                Double d = (Double) obj;
                int recordingMode = RecordingFragment.defaultMode;
                if (d.doubleValue() == 1000.0) {
                    matches = true;
                }
                return Boolean.valueOf(matches);
        }
    }

    @Override
    public final boolean test(Object obj) {
        // True when there is at least one result; a null input throws inside
        // checkNotNullParameter.
        Collection collection = (RealmResults) obj;
        Intrinsics.checkNotNullParameter(collection, "results");
        return !collection.isEmpty();
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // The first three inputs are ignored; a fourth input that is not a Boolean throws
        // ClassCastException.
        return (Boolean) obj4;
    }

    @Override
    public final void onFailure(Exception exc) {
    }

    public final void handle(Object event) {
    }

    @Override
    public final boolean shouldWait() {
        return false;
    }

}
