package itemclicks;

import android.view.View;

import app.userfollow.UserListAdapter;
import userlist.ListUser;

/**
 * Click on a user row: hands the row's user to the listener.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final UserListAdapter.UserActionListener listener;
    public final ListUser listUser;
    public final int kind;

    public ItemClickListener(UserListAdapter.UserActionListener listener, ListUser listUser, int kind) {
        this.listener = listener;
        this.listUser = listUser;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        listener.onUserClick(listUser.getUser());
    }
}
