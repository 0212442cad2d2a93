package app.remoteconfig;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.oblarel.RealmHelper;
import app.sync2.LoggedUserProvider;

/**
 * The screen that offers the logged user's trail lists to add a trail to.
 */
public class AddToListFragment extends Fragment {

    /** One random source for the whole screen, made when the class is first used. */
    public static final Random random = new Random();

    /**
     * The logged user's trail lists, copied out of the database; empty when nobody is logged in.
     * Runs on the caller's thread (CallableTask kind 0).
     */
    public List<TrailListDb> load() {
        return RealmHelper.withRealmResult(realm -> {
            List<TrailListDb> lists = new ArrayList<>();
            LoggedUserDb loggedUser = LoggedUserProvider.getLoggedUser(realm);
            if (loggedUser != null && loggedUser.getUser() != null) {
                for (TrailListDb list : loggedUser.getUser().getFavoriteLists()) {
                    lists.add(realm.copyFromRealm(list));
                }
            }
            return lists;
        });
    }
}
