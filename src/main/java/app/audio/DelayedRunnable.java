/*
 * Runs one of two deferred actions, chosen by kind, on objects passed to the constructor without
 * types. Kind 0 treats owner, argument and extra as an AudioFocusController, a focus request and a
 * callback, and abandons that focus; SoundPlayRunnable posts this kind to fire after the sound's
 * delay. Any other kind starts a user-detail fetch from MainActivity.
 */
package app.audio;

import app.activity.feed.NamedItem;
import app.callbacks.MultiHandler;
import app.callbacks4.MainActivityErrorConsumer;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;
    public final Object extra;

    public DelayedRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioFocusController controller = (AudioFocusController) this.owner;
                androidx.media.AudioFocusRequestCompat $request = (androidx.media.AudioFocusRequestCompat) this.argument;
                kotlin.jvm.functions.Function0 $successCallback = (kotlin.jvm.functions.Function0) this.extra;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter($request, "$request");
                // The callback may be null here, since only the controller and the request are
                // null-checked.
                controller.abandonFocus($request, $successCallback);
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.owner;
                NamedItem $namedItem = (NamedItem) this.argument;
                Integer $index = (Integer) this.extra;
                io.reactivex.disposables.Disposable userWrapperWithDataDisposable = mainActivity.userRepository.getValue().fetchUserDetail($namedItem.getId(), $namedItem).subscribe(new MultiHandler(mainActivity, $index, 7), new MainActivityErrorConsumer(mainActivity, 1));
                // The same subscription is kept in startSubscriptions and also handed to
                // showProgress.
                mainActivity.startSubscriptions.add(userWrapperWithDataDisposable);
                mainActivity.showProgress("", true, userWrapperWithDataDisposable);
                return;
        }
    }
}
