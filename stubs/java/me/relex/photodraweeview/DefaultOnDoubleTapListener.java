package me.relex.photodraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for me.relex:photodraweeview's DefaultOnDoubleTapListener, which the registry does not
 * serve: a single tap goes to the view tap listener, a double tap steps the zoom.
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private Attacher attacher;

    public DefaultOnDoubleTapListener(Attacher attacher) {
        this.attacher = attacher;
    }

    public void setPhotoDraweeViewAttacher(Attacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        OnViewTapListener listener = attacher.getOnViewTapListener();
        if (listener != null) {
            listener.onViewTap(attacher.getDraweeView(), e.getX(), e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        float scale = attacher.getScale();
        if (scale < attacher.getMediumScale()) {
            attacher.setScale(attacher.getMediumScale(), e.getX(), e.getY(), true);
        } else if (scale < attacher.getMaximumScale()) {
            attacher.setScale(attacher.getMaximumScale(), e.getX(), e.getY(), true);
        } else {
            attacher.setScale(attacher.getMinimumScale(), e.getX(), e.getY(), true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
