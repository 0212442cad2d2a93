package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.UserPurchaseActive;

public class CheckoutResponse {

    private String promotionMessage;
    private UserPurchaseActive userPurchased;

    public String getPromotionMessage() {
        return promotionMessage;
    }

    public void setPromotionMessage(String promotionMessage) {
        this.promotionMessage = promotionMessage;
    }

    public UserPurchaseActive getUserPurchased() {
        return userPurchased;
    }

    public void setUserPurchased(UserPurchaseActive userPurchased) {
        this.userPurchased = userPurchased;
    }
}
