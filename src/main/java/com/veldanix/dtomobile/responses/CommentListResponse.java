package com.veldanix.dtomobile.responses;

import java.util.List;

public class CommentListResponse {

    private List<CommentItemResponse> comments;
    private Integer commentCount;
    private Integer reviewCount;
    private Double rating;

    public List<CommentItemResponse> getComments() {
        return comments;
    }

    public void setComments(List<CommentItemResponse> comments) {
        this.comments = comments;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }
}
