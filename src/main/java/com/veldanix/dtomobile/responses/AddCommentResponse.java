package com.veldanix.dtomobile.responses;

public class AddCommentResponse {

    private boolean suggestFollow;

    public boolean isSuggestFollow() {
        return suggestFollow;
    }

    public void setSuggestFollow(boolean suggestFollow) {
        this.suggestFollow = suggestFollow;
    }
}
