package com.veldanix.dtomobile.responses;

public class LiveMoveResponse {

    private int cursorCoord;
    private int timeInterval;
    private int views;

    public int getCursorCoord() {
        return cursorCoord;
    }

    public void setCursorCoord(int cursorCoord) {
        this.cursorCoord = cursorCoord;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
