package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.UserItem;
import com.veldanix.dtomobile.request.ReviewData;
import java.io.Serializable;

public class CommentItemResponse implements Serializable {

    private long id;
    private UserItem author;
    private String comment;
    private long date;
    private ReviewData review;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserItem getAuthor() {
        return author;
    }

    public void setAuthor(UserItem author) {
        this.author = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public ReviewData getReview() {
        return review;
    }

    public void setReview(ReviewData review) {
        this.review = review;
    }
}
