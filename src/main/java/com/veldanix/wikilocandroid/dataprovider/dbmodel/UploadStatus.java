/*
 * Lists the states of an upload, each with a flag for error display; only error, duplicated and
 * maxUploadExceeded set it.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

public enum UploadStatus {
    uploaded(false), uploading(false), notUploaded(false), error(true), duplicated(true), maxUploadExceeded(true), contacting(false), canRetry(false);

    private boolean showAsError;
    UploadStatus(boolean showAsError) {
        this.showAsError = showAsError;
    }

    public boolean isShowAsError() {
        return showAsError;
    }
}
