/*
 * Backs a list of users with checkboxes. userEntries holds the rows in display order as (id, user)
 * pairs, and usersById holds the users that draw as checked. addUser marks a user checked and, if
 * no row has its id yet, inserts a new row at the top. clearUsers empties only the rows, so
 * usersById keeps its entries and a user added again still draws checked. getView reads both
 * structures to draw the name, avatar, checkbox and background.
 */
package app.maps.ui;

import android.graphics.Color;
import android.content.Context;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.misc.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.UserDb;

import java.util.ArrayList;

public final class UserSelectAdapter extends BaseAdapter
{
    public LayoutInflater inflater;
    /**
     * Display order. New users go in at index 0, so the most recently added user is first.
     */
    public ArrayList<Pair<Long, UserDb>> userEntries;
    public LongSparseArray<UserDb> usersById;

    public UserSelectAdapter(final Context context) {
        this.usersById = new LongSparseArray<>();
        this.userEntries = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public final void addUser(final UserDb userDb) {
        // Replaces any earlier user stored under the same id, even when no new row is added below.
        this.usersById.put(userDb.getId(), userDb);
        // A duplicate id adds no second row. For example, calling addUser twice with id 7 leaves
        // one row and getCount returns 1.
        if (this.findUser(userDb.getId()) == null) {
            this.userEntries.add(0, new Pair(userDb.getId(), userDb));
        }
        this.notifyDataSetChanged();
    }

    public final void clearUsers() {
        this.userEntries.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan over the rows. It returns the first user whose id matches, or null when none
     * does, even if usersById still holds that id.
     */
    public final UserDb findUser(final long n) {
        for (final Pair<Long, UserDb> userDbEntry : this.userEntries) {
            if ((long)userDbEntry.first == n) {
                return userDbEntry.second;
            }
        }
        return null;
    }

    public final int getCount() {
        return this.userEntries.size();
    }

    public final Object getItem(final int i) {
        // An index past the end returns null instead of throwing.
        if (i < this.userEntries.size()) {
            return this.userEntries.get(i).second;
        }
        return null;
    }

    public final long getItemId(final int i) {
        if (i < this.userEntries.size()) {
            // The row's id is the user id, unboxed from the pair. An index past the end gives 0.
            return (long)this.userEntries.get(i).first;
        } else {
            return 0L;
        }
    }

    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        UserViewHolder userViewHolder;
        // A new row and holder are made only when there is no recycled view. The holder is stored
        // as the view's tag so later calls skip the findViewById lookups.
        if (view == null) {
            View row = this.inflater.inflate(R.layout.adapter_select_usermate, viewGroup, false);
            userViewHolder = new UserViewHolder(row);
            row.setTag(userViewHolder);
        } else {
            userViewHolder = (UserViewHolder)view.getTag();
        }

        final UserDb user = userEntries.get(i).second;
        // A row is checked when usersById has an entry for its user id.
        boolean containsValue = this.usersById.get(user.getId()) != null;
        userViewHolder.nameText.setText(user.getName());
        ImageLoader.loadImage(userViewHolder.avatarImage, user.getAvatar(), false);
        userViewHolder.selectedIcon.setImageResource(containsValue ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        // Unchecked rows are opaque white.
        userViewHolder.rootView.setBackgroundColor(containsValue ? VeldanixApp.getAppContext().getResources().getColor(R.color.backgroundLight) : Color.WHITE);
        return userViewHolder.rootView;
    }

    public final class UserViewHolder {
        public SimpleDraweeView avatarImage;
        public TextView nameText;
        public View rootView;
        public ImageView selectedIcon;

        public UserViewHolder(final View rootView) {
            super();
            this.rootView = rootView;
            this.nameText = (TextView)rootView.findViewById(R.id.txtName);
            this.selectedIcon = (ImageView)rootView.findViewById(R.id.imgSelected);
            this.avatarImage = (SimpleDraweeView)rootView.findViewById(R.id.imgIcon);
        }
    }
}
