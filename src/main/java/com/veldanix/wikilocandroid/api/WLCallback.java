/*
 * Caller-side handler for one API request: success or failure, then requestFinalized. cancel
 * finalizes at once, and the factory's callback then ignores any later result.
 */
package com.veldanix.wikilocandroid.api;

import com.veldanix.wikilocandroid.api.responses.WLAbstractResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class WLCallback<E extends WLAbstractResponse> {

    abstract public void success(E response, Response rawResponse) ;

    abstract public void failure(RetrofitError error, int errorCode, String errorMsg) ;

    abstract public void requestFinalized();

    public void cancel() {
        canceled = true ;
        requestFinalized() ;
    }

    protected boolean canceled = false ;

}
