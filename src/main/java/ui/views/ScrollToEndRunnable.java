/*
 * Scrolls the layout horizontally so its x offset equals the right edge of itemsLayout, with the
 * vertical offset reset to zero.
 */
package ui.views;

import com.veldanix.wikilocandroid.view.views.IconRepresentableLayout;

public final class ScrollToEndRunnable implements Runnable {
    public final IconRepresentableLayout layout;

    public ScrollToEndRunnable(IconRepresentableLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.scrollTo(layout.itemsLayout.getRight(), 0);
    }
}
