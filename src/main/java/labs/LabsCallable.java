package labs;

import java.util.concurrent.Callable;

import app.sync.state.SyncStateManager;

/**
 * Work of the labs screen run off the main thread. Kind 0 reads the uploads state as JSON.
 */
public final class LabsCallable implements Callable<Object> {
    public final SyncStateManager viewModel;
    public final int kind;

    public LabsCallable(SyncStateManager viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return this.viewModel.stateJson();
    }
}
