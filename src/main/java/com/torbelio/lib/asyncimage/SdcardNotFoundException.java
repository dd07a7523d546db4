package com.torbelio.lib.asyncimage;

/**
 * No external storage to keep downloaded images on.
 */
public class SdcardNotFoundException extends RuntimeException {

    public SdcardNotFoundException(String message) {
        super(message);
    }
}
