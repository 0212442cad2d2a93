package com.veldanix.dtomobile.request;

public class CommentData {

    private String transactionId;
    private String comment;
    private ReviewData review;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ReviewData getReview() {
        return review;
    }

    public void setReview(ReviewData review) {
        this.review = review;
    }
}
