/*
 * A horizontally scrolling strip that shows one thumbnail per IconRepresentable item, alongside an
 * add button. populateItems rebuilds the thumbnails and stores each item in its view's tag.
 * onClick routes taps to the AddItemListener: the add button goes to onAddClicked and a thumbnail
 * goes to onItemClicked with its tagged item. An XML attribute read in the constructor turns on
 * rounded corners for the thumbnails.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.misc.ImageLoader;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.IconRepresentable;


import io.realm.RealmList;


import java.util.Arrays;
import java.util.List;

import ui.views.PictureThumbnailView;
import ui.views.ScrollToEndRunnable;

@Deprecated
public class IconRepresentableLayout<T extends IconRepresentable> extends HorizontalScrollView implements View.OnClickListener {

    /**
     * When null, every tap is ignored.
     */
    public AddItemListener<T> listener;
    public LinearLayout itemsLayout;
    public boolean roundAvatars;
    public ImageButton addButton;

    public IconRepresentableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_add_elements_layout, this, true);
        this.itemsLayout = findViewById(R.id.lyMainScroll);
        addButton = findViewById(R.id.btAddElement);
        // roundAvatars defaults to false.
        addButton.setOnClickListener(this);

        // roundAvatars defaults to false. recycle runs in finally, so the array is released even
        // if a read throws.
        if (attrs != null) {
            final Resources.Theme theme = getContext().getTheme();
            // When attrs is null, roundAvatars stays false and the add button keeps the image from
            // the inflated layout.
            final TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.IconRepresentableLayout, 0, 0);
            try {
                this.roundAvatars = array.getBoolean(R.styleable.IconRepresentableLayout_iconLayoutRoundAvatars, false);
                addButton.setImageResource(array.getResourceId(R.styleable.IconRepresentableLayout_iconLayoutAddIcon, R.drawable.add_mate_selector));
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * Replaces the items shown in this layout with one thumbnail per entry of the list.
     * @param list the items to show
     * @return the number of items shown
     */
    public final int populateItems(List<T> list, int maxHeight) {
        // remove previous items:
        for (int i=this.itemsLayout.getChildCount()-1; i>=0; i--) {
            // Walks from the last child to the first, so each removal does not shift indices still
            // to be visited; the add button is skipped, so it survives.
            View child = this.itemsLayout.getChildAt(i);
            if (child != this.addButton) {
                this.itemsLayout.removeView(child);
            }
        }

        // With && binding tighter than ||, this accepts any non-null list that is not a RealmList,
        // or a RealmList that is still valid. A null list or an invalidated RealmList leaves only
        // the add button and returns 0.
        if (list != null && !(list instanceof RealmList) ||
            list instanceof RealmList &&
            ((RealmList) list).isValid()) {
            // create a new item for each entry
            for (T item : list) {
                final PictureThumbnailView view = new PictureThumbnailView(this.getContext());
                view.setTag(item);
                view.setOnClickListener(this);
                // The right margin reuses the strip's bottom padding as the gap between
                // thumbnails.
                int avatarPlusMargin = this.itemsLayout.getPaddingBottom();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.mates_avatar_size),
                        getResources().getDimensionPixelSize(R.dimen.mates_avatar_size));
                params.setMargins(0,0,avatarPlusMargin,0);
                // Inserting before the current last child puts the thumbnails in list order ahead
                // of that last child.
                this.itemsLayout.addView(view, this.itemsLayout.getChildCount()-1,params);
                String iconPath = view.path = item.getIconPath();
                // The decode size comes from maxHeight, not from the avatar dimension; for
                // example, maxHeight 400 loads the image at 100 by 100 px.
                int size = maxHeight/4; // quarter of the given height
                ImageLoader.loadImage(view.imageView, iconPath, size, size, false);
                if (roundAvatars) {
                    final GenericDraweeHierarchy hierarchy = view.imageView.getHierarchy();
                    final float avatar_round = view.getResources().getDimensionPixelSize(R.dimen.avatar_round);
                    // Every corner gets the same avatar_round radius.
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(avatar_round));
                }
            }
            // Posted, so it runs only after the current pass has added every new child.
            post(new ScrollToEndRunnable(this));
            // Equal to the number of thumbnails added, since one is created per entry.
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            if (v == addButton) {
                this.listener.onAddClicked();
            } else {
                // Only thumbnails carry a tag (the item set in populateItems), so untagged views
                // are ignored; the cast to T is unchecked.
                if (v.getTag() != null) {
                    for (int i = 0; i < this.itemsLayout.getChildCount(); i++) {
                        if (this.itemsLayout.getChildAt(i)==v) {
                            break;
                        }
                    }
                    this.listener.onItemClicked((T)v.getTag());
                }
            }
        }
    }

    public AddItemListener<T> getListener() {
        return listener;
    }

    public void setListener(AddItemListener<T> listener) {
        this.listener = listener;
    }

    public interface AddItemListener <T> {
        void onAddClicked();

        void onItemClicked(T item);
    }
}
