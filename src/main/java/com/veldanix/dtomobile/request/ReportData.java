package com.veldanix.dtomobile.request;

/**
 * A report of user generated content: what is reported (its type name and id) and the report
 * text, which names the reporter and carries the reporter's message.
 */
public class ReportData {
    private String contentType;
    private long contentId;
    private String message;

    public ReportData() {
    }

    public ReportData(String contentType, long contentId, String message) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.message = message;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
