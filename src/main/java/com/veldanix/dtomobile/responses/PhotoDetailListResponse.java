package com.veldanix.dtomobile.responses;

import com.veldanix.dtomobile.PhotoDetail;
import java.util.List;

public class PhotoDetailListResponse {

    private List<PhotoDetail> photoDetailList;

    public List<PhotoDetail> getPhotoDetailList() {
        return photoDetailList;
    }

    public void setPhotoDetailList(List<PhotoDetail> photoDetailList) {
        this.photoDetailList = photoDetailList;
    }
}
