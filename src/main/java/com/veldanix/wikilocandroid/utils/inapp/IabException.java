package com.veldanix.wikilocandroid.utils.inapp;

/** Exception thrown when something went wrong with in-app billing. */
public class IabException extends Exception
{
    private static final long serialVersionUID = 201412191625L;

    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    
    public IabException(IabResult r, Exception cause) {
        // The exception message is taken from the result, so getMessage() matches
        // getResult().getMessage().
        super(r.getMessage(), cause);
        mResult = r;
    }
    
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB Result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
};
