/*
 * Shows UserDb items from RealmBackedPagerAdapter in rows with a single layout: a name, an avatar
 * and a promoted label. Items with an id above zero load their own avatar and show the label
 * unless hidePromoted is set. Other items use the bundled orgs image, and an invalid item blanks
 * the row.
 */
package app.maps.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;

public final class OrgListAdapter extends RealmBackedPagerAdapter {

    /**
     * When true, the promoted label is hidden on every row, whatever the id.
     */
    public boolean hidePromoted;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_org_item, parent, false);
        return new OrgHolder(v);
    }

    @Override
    public void onDataInvalid() {
    }

    public final class OrgHolder extends RealmBackedPagerAdapter<UserDb>.ItemViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public TextView promotedText;

        public OrgHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setupViews(View itemView) {
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.promotedText = (TextView) itemView.findViewById(R.id.txtPromoted);
            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.imgAvatar);
        }

        @Override
        public void bind(int position, int count) {
            if (this.item.isValid()) {
                this.nameText.setText(this.item.getName());
                // Ids of zero or below get the bundled orgs image instead of a remote avatar. For
                // example, id 0 shows R.drawable.orgs and no promoted label.
                if (this.item.getId() > 0L) {
                    ImageLoader.loadImage(this.avatarView, this.item.getAvatar(), false);
                } else {
                    this.avatarView.setActualImageResource(R.drawable.orgs);
                }

                this.promotedText.setVisibility(!OrgListAdapter.this.hidePromoted && this.item.getId() > 0L ? View.VISIBLE : View.GONE);
            } else {
                // An invalid item, such as a deleted record, must not be read, so the row is reset
                // to an empty name, the default image and no label.
                this.nameText.setText("");
                this.avatarView.setActualImageResource(R.drawable.orgs);
                this.promotedText.setVisibility(View.GONE);
            }
        }
    }
}
