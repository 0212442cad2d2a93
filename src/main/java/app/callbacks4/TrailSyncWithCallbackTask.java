/*
 * Runnable that loads a trail through MainActivity's TrailRepository and opens it via
 * MainTrailSelectedHandler, which gets reload, ownerId, skipAnimation and showError. Errors go to
 * ActionHandler of kind 2, built with the activity and the content item. As in TrailSyncTask, the
 * subscription is tracked in startSubscriptions and tied to a cancelable progress dialog that
 * disposes it when cancelled.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import app.activity.feed.ContentItem;
import app.callbacks.ActionHandler;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TrailSyncWithCallbackTask implements Runnable {
  public final MainActivity activity;
  public final ContentItem listener;
  public final Long ownerId;
  public final boolean reload;
  public final boolean showError;
  public final boolean skipAnimation;
  public final TrailDb trail;

  public TrailSyncWithCallbackTask(MainActivity mainActivity, TrailDb trailDb, ContentItem contentItem, boolean z, Long l, boolean z2, boolean z3) {
    this.activity = mainActivity;
    this.trail = trailDb;
    this.listener = contentItem;
    this.reload = z;
    this.ownerId = l;
    this.skipAnimation = z2;
    this.showError = z3;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    TrailDb trailDb = this.trail;
    ContentItem contentItem = this.listener;
    boolean z = this.reload;
    Long l = this.ownerId;
    boolean z2 = this.skipAnimation;
    boolean z3 = this.showError;
    TrailRepository value = mainActivity.trailRepository.getValue();
    Objects.requireNonNull(value);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trailDb, "trail");
    // Compared with TrailSyncTask, this chain adds a 5 s timeout after the 500 ms delay.
    io.reactivex.disposables.Disposable disposable = value.loadTrail(trailDb, contentItem, null, false).lastElement().delay(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).timeout(5000, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MainTrailSelectedHandler(mainActivity, z, l, z2, z3), new ActionHandler(mainActivity, contentItem, 2));
    mainActivity.startSubscriptions.add(disposable);
    // Empty text selects the no-text layout, and true lets back press cancel the dialog and
    // dispose the load.
    mainActivity.showProgress("", true, disposable);
  }
}
