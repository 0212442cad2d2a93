/*
 * Acts as an RxJava Consumer for a favorite-lists dialog fragment, and $switch picks one of two
 * roles. In mode 0 it takes a loaded List of trail lists and gives it to the fragment's adapter.
 * In any other mode it takes a TrailListViewModel.ListNavigation event and turns each subtype into
 * something the user sees: a message followed by dismissal, an error display, the paywall, a
 * ConsumerDialog, or a limit dialog. The fragment stays captured for the handler's whole lifetime,
 * so an event can arrive while getActivity() returns null.
 */
package app.favorites;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.favorites2.TrailListViewModel;
import app.snackbar.ErrorLogger;
import app.premium.PremiumFeature;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import consumers.ConsumerDialog;

import java.util.List;

import io.reactivex.functions.Consumer;

// Updates the favorite lists dialog with loaded lists and reacts to its navigation events.
public final class AddToListResultHandler implements Consumer {
    /**
     * Chooses the branch in accept. A value of 0 means the payload is a list of trail lists; any
     * other value means it is a navigation event.
     */
    public final int $switch;
    /**
     * Dialog that receives every update. Each call checks it for null before use.
     */
    public final FavoriteListsDialogFragment $fragment;

    @Override
    public final void accept(final Object o) {
        switch ($switch) {
            case 0: {
                final FavoriteListsDialogFragment this$0 = this.$fragment;
                // The cast is unchecked, so a payload of any other type throws ClassCastException
                // here.
                final List list = (List) o;
                FavoriteListsDialogFragment.Companion companion = FavoriteListsDialogFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                FavoriteListsAdapter adapter = this$0.getAdapter();
                // Gives the list to the adapter. ClickHandler mode 0 later reads this same list by
                // row position.
                adapter.setTrailLists(list);
                return;
            }
            default: {
                final FavoriteListsDialogFragment this$2 = this.$fragment;
                final TrailListViewModel.ListNavigation listNavigation = (TrailListViewModel.ListNavigation) o;
                FavoriteListsDialogFragment.Companion companion2 = FavoriteListsDialogFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$2, "this$0");
                // Subtypes are tested in order. An event that matches none of them falls through
                // and does nothing.
                if (listNavigation instanceof TrailListViewModel.ListNavigation.OpenTrailList) {
                    // The message is the added-to text filled in with the target list's name.
                    final String string = this$2.getString(R.string.addToList_trailAddedTo, ((TrailListViewModel.ListNavigation.OpenTrailList)listNavigation).getList().getName());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.addTo\u2026ailAddedTo, it.list.name)");
                    final FragmentActivity u0 = this$2.getActivity();
                    // When the fragment is detached there is no activity, so the message is
                    // skipped, but the dialog is still dismissed.
                    if (u0 != null) {
                        ErrorLogger.showMessage(string, u0);
                    }
                    this$2.dismiss();
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.EditTrailList) {
                    // EditTrailList is handled like OpenTrailList, but it shows the removed-from
                    // text.
                    final String string2 = this$2.getString(R.string.addToList_trailRemovedFrom, ((TrailListViewModel.ListNavigation.EditTrailList)listNavigation).getList().getName());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.addTo\u2026emovedFrom, it.list.name)");
                    final FragmentActivity u2 = this$2.getActivity();
                    if (u2 != null) {
                        ErrorLogger.showMessage(string2, u2);
                    }
                    this$2.dismiss();
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.ShowError) {
                    // The activity is passed as is, even when it is null, and the dialog is then
                    // dismissed.
                    ErrorLogger.showErrorInActivity(((TrailListViewModel.ListNavigation.ShowError)listNavigation).getError(), this$2.getActivity());
                    this$2.dismiss();
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.Dismiss) {
                    // requireActivity throws IllegalStateException when the fragment is detached.
                    // This branch opens the paywall for custom favorite lists and leaves the
                    // dialog open.
                    PaywallActivity.start(this$2.requireActivity(), PremiumFeature.CUSTOM_FAVORITE_LISTS);
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.OpenTrailListById) {
                    // The dialog is dismissed first. The host activity is then read through
                    // getActivity to show the new dialog.
                    this$2.dismiss();
                    final Long listId = ((TrailListViewModel.ListNavigation.OpenTrailListById)listNavigation).getListId();
                    final ConsumerDialog consumerDialog = new ConsumerDialog();
                    // When the id is null, the ConsumerDialog is shown with no arguments at all.
                    if (listId != null) {
                        Bundle bundle = new Bundle();
                        // The list id is stored under the key "extraTrailId".
                        bundle.putLong("extraTrailId", listId.longValue());
                        consumerDialog.setArguments(bundle);
                    }
                    consumerDialog.showIn(this$2.getActivity());
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.CloseScreen) {
                    // CloseScreen shows the maximum-lists message in a dialog and does not dismiss
                    // this fragment.
                    AndroidUtils.showDialogResource(this$2.getActivity(), R.string.addToList_errorMaxLists);
                }
                else if (listNavigation instanceof TrailListViewModel.ListNavigation.FavoritesFull) {
                    // FavoritesFull shows the maximum-trails-in-list message and keeps this dialog
                    // open.
                    AndroidUtils.showDialogResource(this$2.getActivity(), R.string.addToList_errorMaxTrailsInList);
                }
                return;
            }
        }
    }

    /**
     * The fragment comes first and the mode second; $switch is fixed for the handler's lifetime.
     */
    public AddToListResultHandler(final FavoriteListsDialogFragment $fragment, final int switch$) {
        this.$switch = switch$;
        this.$fragment = $fragment;
    }

}
