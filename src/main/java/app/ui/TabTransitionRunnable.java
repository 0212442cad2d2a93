/*
 * Performs one push of a child onto a TabContainerFragment's stack, as built by pushTabFragment,
 * which either runs it at once or hands it to MainActivity to run when resumed. It pauses the
 * visible top child and adds the new fragment in a back-stack transaction with optional custom
 * animations. updateForFragment then marks the new child resumed and sets the navigation bar.
 */
package app.ui;

import androidx.fragment.app.FragmentManager;

public final class TabTransitionRunnable implements Runnable {
    public final TabContainerFragment tabContainer;
    /**
     * Holds the disableNavigationBarRemoval argument of pushTabFragment. True allows reordering
     * and leaves the transaction to run later, not at once.
     */
    public final boolean addToBackStack;
    public final int animationEnter;
    public final int animationExit;
    public final AbstractTabChildFragment fragment;

    public TabTransitionRunnable(TabContainerFragment tabContainerFragment, boolean addToBackStack, int animationEnter, int animationExit, AbstractTabChildFragment fragment) {
        this.tabContainer = tabContainerFragment;
        this.addToBackStack = addToBackStack;
        this.animationEnter = animationEnter;
        this.animationExit = animationExit;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TabContainerFragment tabContainerFragment = this.tabContainer;
        boolean addToBackStack = this.addToBackStack;
        int animationEnter = this.animationEnter;
        int animationExit = this.animationExit;
        AbstractTabChildFragment fragment = this.fragment;
        AbstractTabChildFragment topTabFragment = tabContainerFragment.getTopTabFragment();
        // The outgoing top is paused only when isVisible() holds and a top exists.
        if (tabContainerFragment.isVisible() && topTabFragment != null) {
            topTabFragment.markPaused();
        }
        FragmentManager fragmentManager = tabContainerFragment.getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each push is its own unnamed back-stack entry, so handleBackPress pops one child at a
        // time.
        transaction.addToBackStack(null);
        if (addToBackStack) {
            transaction.setReorderingAllowed(true);
        }
        if (animationEnter != 0) {
            transaction.setCustomAnimations(animationEnter, animationExit);
        }
        transaction.add(tabContainerFragment.getContainerId(), fragment, null);
        transaction.commit();
        // executePendingTransactions() runs only when addToBackStack is false.
        if (!addToBackStack) {
            tabContainerFragment.getChildFragmentManager().executePendingTransactions();
        }
        tabContainerFragment.updateForFragment(fragment);
    }
}
