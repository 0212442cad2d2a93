package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.ImageSize;
import java.util.List;

public class BatchPhotosData {

    private ImageSize imageSize;
    private List<Integer> photoIdList;

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public List<Integer> getPhotoIdList() {
        return photoIdList;
    }

    public void setPhotoIdList(List<Integer> photoIdList) {
        this.photoIdList = photoIdList;
    }
}
