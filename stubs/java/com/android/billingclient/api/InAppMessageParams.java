// Stand-in for Google Play Billing, which cannot run here: the categories of in-app messages to
// show.
package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

public final class InAppMessageParams {
    public @interface InAppMessageCategoryId {
        int UNKNOWN_IN_APP_MESSAGE_CATEGORY_ID = 0;
        int TRANSACTIONAL = 2;
    }

    private final Set<Integer> categories;

    private InAppMessageParams(Set<Integer> categories) {
        this.categories = categories;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Set<Integer> categories = new HashSet<>();

        public Builder addInAppMessageCategoryToShow(int inAppMessageCategoryId) {
            categories.add(inAppMessageCategoryId);
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams(new HashSet<>(categories));
        }
    }
}
