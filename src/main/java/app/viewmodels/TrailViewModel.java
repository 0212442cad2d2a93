package app.viewmodels;

import androidx.lifecycle.ViewModel;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

/**
 * Shared by the save screen of a trail or waypoint and the media viewer it opens: the viewer
 * reports on changes that it deleted a photo, and the screen then stores its photo selection.
 */
public class TrailViewModel extends ViewModel {
    public final PublishSubject<Unit> changes = PublishSubject.create();
}
