/*
 * Creates Retrofit callbacks that route results to a WLCallback, and subclasses override onSuccess
 * to act on a successful response first.
 */
package com.veldanix.wikilocandroid.api;

import com.veldanix.wikilocandroid.api.responses.WLAbstractResponse;

import retrofit.Callback;

public class CallbackFactory<E extends WLAbstractResponse> {
    protected void onSuccess(E response){
        /* Do nothing */
    }

    public Callback<E> createCallback(final WLCallback<E> wlCallback) {
        return new CallbackFactory$1(this, wlCallback);
    }

}
