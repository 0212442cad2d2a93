/*
 * Handles clicks with behaviour chosen by kind; the owner and argument are passed without types
 * and cast in each branch. Kinds 0 to 4 handle a media edit request, a follow toggle in a user
 * list, a follow toggle on a user detail screen, opening a waypoint for editing, and opening a
 * link in a web view. Any other kind drives the signup and login chooser according to its state.
 * Passing objects that don't match the kind fails with a ClassCastException at the cast.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.callbacks.MultiHandler;
import app.maps.ui.WayPointsAdapter;
import app.sync2.LoggedUserProvider;
import app.ui.SendToGpsFailureFragment;
import app.ui.SignupLoginChooserFragment;
import app.userdetail.UserDetailFragment;
import app.userfollow.UserListAdapter;
import userfollow.ChangesetHandler;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.view.activities.ListOfWaypointsActivity;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;
import com.veldanix.wikilocandroid.view.activities.SignupActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;

import media.MediaSource;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public ActionClickListener(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImageEditOverlay overlay = (ImageEditOverlay) this.owner;
                MediaSource $media = (MediaSource) this.argument;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                Intrinsics.checkNotNullParameter($media, "$media");
                // When no edit listener is set, the click is ignored.
                Function1 listener = overlay.getOnEditWaypointListener();
                if (listener != null) {
                    listener.invoke($media.getSource());
                    return;
                }
                return;
            case 1:
                UserDb $user = (UserDb) this.owner;
                UserListAdapter.UserActionListener $delegate = (UserListAdapter.UserActionListener) this.argument;
                Intrinsics.checkNotNullParameter($user, "$user");
                Intrinsics.checkNotNullParameter($delegate, "$delegate");
                // The follow state decides the call: a followed user gets onUnfollowClick and any
                // other user gets onFollowClick, so the delegate makes the actual change.
                if ($user.isFollowing()) {
                    $delegate.onUnfollowClick($user);
                    return;
                } else {
                    $delegate.onFollowClick($user);
                    return;
                }
            case 2:
                UserDb $user2 = (UserDb) this.owner;
                UserDetailFragment userDetailFragment = (UserDetailFragment) this.argument;
                UserDetailFragment.Companion companion = UserDetailFragment.Companion;
                Intrinsics.checkNotNullParameter($user2, "$user");
                Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
                // Same toggle as above, but through the shared follow view model; unfollowing is
                // confirmed first.
                if ($user2.isFollowing()) {
                    ChangesetHandler followViewModel = userDetailFragment.getSharedViewModel();
                    // Unfollowing is only posted as a ShowDialog event tagged with the view
                    // model's origin; this branch changes no follow state itself.
                    followViewModel.events.accept(new ChangesetHandler.Event.ShowDialog(followViewModel.origin, $user2));
                    return;
                } else {
                    // Following takes effect at once by passing true, with no dialog.
                    userDetailFragment.getSharedViewModel().setFollowed($user2, true);
                    return;
                }
            case 3:
                WayPointsAdapter adapter = (WayPointsAdapter) this.owner;
                WayPointDb $waypoint = (WayPointDb) this.argument;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter($waypoint, "$waypoint");
                // The adapter's listener must be a MultiHandler whose first value is a
                // ListOfWaypointsActivity and whose second is a TrailDb. The activity then opens
                // SaveWaypointActivity for this waypoint within that trail.
                MultiHandler invoke = (MultiHandler) adapter.getListener();
                ListOfWaypointsActivity listOfWaypointsActivity = (ListOfWaypointsActivity) invoke.first;
                TrailDb second = (TrailDb) invoke.second;
                Objects.requireNonNull(listOfWaypointsActivity);
                listOfWaypointsActivity.startActivity(SaveWaypointActivity.createIntent(listOfWaypointsActivity, $waypoint, second));
                return;
            case 4:
                SendToGpsFailureFragment failureFragment = (SendToGpsFailureFragment) this.owner;
                String link = (String) this.argument;
                SendToGpsFailureFragment.Companion companion2 = SendToGpsFailureFragment.Companion;
                Intrinsics.checkNotNullParameter(failureFragment, "this$0");
                // Opens the link in WebviewActivity using the fragment's context; requireContext
                // throws if the fragment is not attached.
                failureFragment.startActivity(WebviewActivity.Companion.createIntent(failureFragment.requireContext(), "", link));
                return;
            default:
                SignupLoginChooserFragment chooserFragment = (SignupLoginChooserFragment) this.owner;
                String $email = (String) this.argument;
                String[] excludedPackages = SignupLoginChooserFragment.excludedPackages;
                Objects.requireNonNull(chooserFragment);
                // DEFAULT opens SignupActivity for a result with request code 2,
                // ACCOUNT_VALIDATION_PENDING opens an email app, ACCOUNT_VALIDATION_ERROR
                // validates the given email, and any other state not listed does nothing.
                switch (chooserFragment.state) {
                    case DEFAULT:
                        chooserFragment.startActivityForResult(new Intent(chooserFragment.getContext(), SignupActivity.class), 2, null);
                        break;
                    case ACCOUNT_VALIDATION_PENDING:
                        chooserFragment.openEmailApp();
                        break;
                    case PASSWORD_CHANGED:
                        // Passes the logged user's name when the realm has one, otherwise null.
                        chooserFragment.launchLoginActivity(LoggedUserProvider.getLoggedUser(chooserFragment.getRealm()) != null ? LoggedUserProvider.getLoggedUser(chooserFragment.getRealm()).getUserName() : null, null, false, true);
                        break;
                    case ACCOUNT_VALIDATION_ERROR:
                        chooserFragment.validateAccount($email);
                        break;
                    default:
                        break;
                }
        }
    }
}
