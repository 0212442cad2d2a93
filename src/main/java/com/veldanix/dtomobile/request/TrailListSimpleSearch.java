package com.veldanix.dtomobile.request;

public class TrailListSimpleSearch extends PageSearch {

    private PictureSlots pictureSlots;

    public PictureSlots getPictureSlots() {
        return pictureSlots;
    }

    public void setPictureSlots(PictureSlots pictureSlots) {
        this.pictureSlots = pictureSlots;
    }
}
