/*
 * Runnable that loads a trail through MainActivity's TrailRepository and opens it. Only the last
 * value from loadTrail is used, delayed by 500 ms on the main thread and then passed to
 * MainTrailOpenConsumer with reload. Errors go to LoginStateConsumer of kind 1. The subscription
 * is added to startSubscriptions and given to a cancelable progress dialog, so cancelling the
 * dialog disposes the load.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import app.activity.feed.CommentItem;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TrailSyncTask implements Runnable {
  public final MainActivity activity;
  public final CommentItem listener;
  public final boolean reload;
  public final TrailDb trail;

  public TrailSyncTask(MainActivity mainActivity, TrailDb trailDb, CommentItem commentItem, boolean z) {
    this.activity = mainActivity;
    this.trail = trailDb;
    this.listener = commentItem;
    this.reload = z;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    TrailDb trailDb = this.trail;
    CommentItem commentItem = this.listener;
    boolean z = this.reload;
    TrailRepository value = mainActivity.trailRepository.getValue();
    Objects.requireNonNull(value);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trailDb, "trail");
    // If loadTrail completes without emitting, lastElement yields nothing and neither consumer
    // runs.
    io.reactivex.disposables.Disposable disposable = value.loadTrail(trailDb, commentItem, null, false).lastElement().delay(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MainTrailOpenConsumer(mainActivity, z), new LoginStateConsumer(mainActivity, 1));
    mainActivity.startSubscriptions.add(disposable);
    // Empty text selects the no-text layout in showProgress, and true makes the dialog cancelable.
    mainActivity.showProgress("", true, disposable);
  }
}
