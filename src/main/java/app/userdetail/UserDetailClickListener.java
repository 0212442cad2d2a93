/*
 * Click listener for the user detail screen: kind 0 opens the profile editor, and any other kind
 * calls reportUser on the fragment's view model.
 */
package app.userdetail;

import android.content.Intent;
import android.view.View;

import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;

public final class UserDetailClickListener implements View.OnClickListener {

    public final int kind;
    public final UserDetailFragment host;

    public UserDetailClickListener(UserDetailFragment fragment, int id) {
        this.kind = id;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                UserDetailFragment fragment = this.host;
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the click arrives.
                fragment.startActivity(new Intent(fragment.requireContext(), EditProfileActivity.class));
                return;
            default:
                // The view model is read from the fragment at click time, so it must be set by
                // then.
                UserDetailViewModel userDetailViewModel = this.host.viewModel;
                // The unblock button: asks to confirm unblocking the blocked user.
                userDetailViewModel.reportUser();
                return;
        }
    }
}
