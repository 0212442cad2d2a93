package followclicks;

import android.view.View;

import com.veldanix.wikilocandroid.data.model.UserDb;

import app.userfollow.UserListAdapter;

/**
 * Click on a user row's follow button: a followed user is unfollowed, any other one followed.
 */
public final class FollowClickListener implements View.OnClickListener {
    public final UserDb user;
    public final UserListAdapter.UserActionListener delegate;
    public final int kind;

    public FollowClickListener(UserDb user, UserListAdapter.UserActionListener delegate, int kind) {
        this.user = user;
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (user.isFollowing()) {
            delegate.onUnfollowClick(user);
        } else {
            delegate.onFollowClick(user);
        }
    }
}
