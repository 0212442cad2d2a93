package user.block;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import api.AuthenticatedApiClient;
import app.actions.ActionRunnable;
import app.blockuser.BlockUserFragment;
import app.report.ViewState;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Answers the block confirmation of the report screen: once confirmed, blocks the reported
 * content's owner; the report view model then shows Done, or Failure when the request fails.
 */
public final class BlockListener implements FragmentResultListener {
    public final BlockUserFragment fragment;

    public BlockListener(BlockUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // A result without the flag, or for another request, does nothing.
        if (!"request_confirm_block".equals(requestKey) || !result.getBoolean("result_block_confirmed")) {
            return;
        }
        ReportUserGeneratedContentViewModel viewModel = fragment.getViewModel();
        Long userId = viewModel.getContentOwnerId();
        if (userId == null) {
            viewModel.getPendingEvents().accept(new ViewState.Failure(new IllegalArgumentException("no reported user has been set yet")));
            return;
        }
        viewModel.disposables.add(AuthenticatedApiClient.getService().blockUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(),
                        error -> viewModel.getPendingEvents().accept(new ViewState.Failure(error)),
                        new ActionRunnable(viewModel, 2)));
    }
}
