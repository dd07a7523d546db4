package com.torbelio.lib.asyncimage;

/**
 * A file or folder of the image cache could not be created.
 */
public class FileCreateException extends RuntimeException {

    public FileCreateException(String message) {
        super(message);
    }
}
