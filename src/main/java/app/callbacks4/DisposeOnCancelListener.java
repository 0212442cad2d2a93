package app.callbacks4;

import android.content.DialogInterface;

/**
 * Disposes the given subscription when the dialog is cancelled. A null disposable is ignored.
 */
public final class DisposeOnCancelListener implements DialogInterface.OnCancelListener {
  public final gi.b_2 disposable;

  public DisposeOnCancelListener(gi.b_2 disposable2) {
    this.disposable = disposable2;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    gi.b_2 disposable2 = this.disposable;
    if (disposable2 != null) {
      disposable2.dispose();
    }
  }
}
