/*
 * Wraps a picture pager with a "current/total" counter, an open-waypoint button and a delete
 * button. Every constructor inflates and wires the views; setPictures then installs the pager
 * adapter and fixes the total. Button taps are passed to the registered PictureListener along with
 * the pager's current page, so the host decides what opening or deleting means; while no listener
 * is set, taps are ignored.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.WayPointDb;
import com.veldanix.wikilocandroid.ui.adapters.PicturePagerAdapter;

import java.util.List;

public class ViewPagerPicturesHolder extends RelativeLayout implements View.OnClickListener {

    private ViewPagerGestures pager;
    /**
     * Package-private and null until setListener is called, which is why onClick checks it.
     */
    PictureListener listener;

    private TextView pageCounter;

    protected Button openWaypointButton;
    private ImageButton deleteButton;

    /**
     * The total shown in the counter, set only in setPictures from the size of the URL list.
     */
    private int pictureCount;

    public ViewPagerPicturesHolder(Context context) {
        super(context);
        initViews(context);
    }

    public ViewPagerPicturesHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ViewPagerPicturesHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public int getPage() {
        return pager.getCurrentItem();
    }

    public int getTotalPages() {
        return pager.getAdapter().a();
    }

    public interface PictureListener {
        public void onPageChanged(int page);

        public void onOpenWaypoint(int page);

        public void onDeletePicture(int page);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == deleteButton) {
                listener.onDeletePicture(pager.getCurrentItem());
            } else if (v == openWaypointButton) {
                listener.onOpenWaypoint(pager.getCurrentItem());
            }
        }

    }

    /**
     * Tells the new listener the current page right away, so it can update its UI without waiting
     * for a swipe; the argument must not be null because it is called at once.
     */
    public void setListener(PictureListener listener) {
        this.listener = listener;
        listener.onPageChanged(getPage());
    }

    public void setWaypointTextResource(int resId) {
        openWaypointButton.setText(resId);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_viewpager_pictures, this, true);
        pager = (ViewPagerGestures) findViewById(R.id.vpPictures);
        pageCounter = (TextView) findViewById(R.id.txtNums);

        openWaypointButton = (Button) findViewById(R.id.btOpenWp);
        deleteButton = (ImageButton) findViewById(R.id.btDelete);
        openWaypointButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        pager.a(new PageChangeListener(this));
    }

    public void setPictures(android.support.v4.app.q fragmentManager, List<String> pictureUrls, boolean adaptHeight, ViewPagerGestures.PageClickListener pageClickListener)
    {
        pictureCount = pictureUrls.size();
        pager.setAdapter(new PicturePagerAdapter(this, fragmentManager, pictureUrls, adaptHeight));
        pager.setOnPageClickListener(pageClickListener);

        updatePageText();
    }

    final void updatePageText() {
        // The pager counts from 0, so the index is shifted by one for display: page 0 with 5
        // pictures shows "1/5".
        int current = pager.getCurrentItem() + 1;
        pageCounter.setText(current + "/" + pictureCount);
    }

    public void goToPage(int page, boolean smoothScroll) {
        // Requests below 0, or not below the bound the adapter reports, are dropped silently
        // instead of being passed to the pager.
        if (page >= 0 && page < pager.getAdapter().a()) {
            pager.a(page, smoothScroll);
        }
    }

    public void refreshPictures() {
        pager.getAdapter().b();
    }

    public void setDeleteVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets open waypoint button visible if wp != null.
     */
    public void setOpenWaypointVisible(WayPointDb wp) {
        boolean openVisible = wp != null;
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views do
        // not shift when it appears or disappears.
        openWaypointButton.setVisibility(openVisible ? View.VISIBLE : View.INVISIBLE);
    }

}
