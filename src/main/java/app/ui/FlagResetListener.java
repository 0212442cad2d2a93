package app.ui;

/**
 * Clears the owner's uploadPending flag when b() or c() is called; the other callbacks do nothing.
 */
public final class FlagResetListener implements u1.i_2.d_2 {
    public final TrailDetailFragment owner;

    public FlagResetListener(TrailDetailFragment owner){
        this.owner = owner;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        owner.uploadPending = false;
    }

    @Override
    public final void c(u1.i_2 animator) {
        owner.uploadPending = false;
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }
}
