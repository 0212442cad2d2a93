/*
 * Dialog cancel listener that disposes the RxJava subscription given at construction, so
 * cancelling the progress dialog stops that work; with a null disposable, cancel does nothing.
 */
package app.callbacks4;

import android.content.DialogInterface;

public final class DisposeOnCancelListener implements DialogInterface.OnCancelListener {
  public final io.reactivex.disposables.Disposable disposable;

  public DisposeOnCancelListener(io.reactivex.disposables.Disposable disposable2) {
    this.disposable = disposable2;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    io.reactivex.disposables.Disposable disposable2 = this.disposable;
    if (disposable2 != null) {
      disposable2.dispose();
    }
  }
}
