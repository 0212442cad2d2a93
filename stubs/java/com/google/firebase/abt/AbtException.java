package com.google.firebase.abt;

/**
 * Stand-in for Firebase A/B Testing's exception (com.google.firebase:firebase-abt), which the
 * registry does not serve.
 */
public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
