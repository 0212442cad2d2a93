package com.veldanix.dtomobile;

import java.io.Serializable;

/**
 * Size in pixels of an image the app asks the server for.
 */
public class ImageSize implements Serializable {

    private int width;
    private int height;

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
