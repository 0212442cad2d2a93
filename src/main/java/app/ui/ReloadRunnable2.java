/*
 * Runnable form of the same step: it calls determineInitialState on the chooser fragment whatever
 * kind it was built with.
 */
package app.ui;

public final class ReloadRunnable2 implements Runnable {
    public final int kind;
    public final SignupLoginChooserFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.fragment.determineInitialState();
        }
    }

    public ReloadRunnable2(SignupLoginChooserFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
