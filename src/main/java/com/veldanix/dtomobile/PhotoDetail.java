package com.veldanix.dtomobile;

public class PhotoDetail extends Photo {

    private Integer clapCount;
    private Boolean clapped;

    public Integer getClapCount() {
        return clapCount;
    }

    public void setClapCount(Integer clapCount) {
        this.clapCount = clapCount;
    }

    public Boolean isClapped() {
        return clapped;
    }

    public void setClapped(Boolean clapped) {
        this.clapped = clapped;
    }
}
