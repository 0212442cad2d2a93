/*
 * Maps an Optional logged user to a Single that runs IsOwnTrailCallable for the stored trail id
 * when subscribed. An empty Optional becomes a null user for the callable. The repository is read
 * from viewModel.trailRepository when apply runs, not when the Single executes.
 */
package waypoint;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.Optional;

import app.db.update.IsOwnTrailCallable;

public final class WaypointTrailFunction implements Function {
    public final WaypointDetailViewModel viewModel;
    public final long trailId;

    @Override
    public final Object apply(Object o) {
        Optional optionalLoggedUser = (Optional) o;
        TrailRepository repository = viewModel.trailRepository.getValue();
        LoggedUserDb loggedUser = (LoggedUserDb) optionalLoggedUser.orElse(null);
        // fromCallable defers the check until subscription, and an exception from the callable
        // becomes the Single's error.
        return Single.fromCallable(new IsOwnTrailCallable(loggedUser, repository, trailId));
    }

    public WaypointTrailFunction(WaypointDetailViewModel viewModel, long trailId) {
        this.viewModel = viewModel;
        this.trailId = trailId;
    }
}
