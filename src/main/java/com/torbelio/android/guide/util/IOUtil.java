/*
 * Static helpers that close a RandomAccessFile or an InputStream and delete a File, each accepting
 * null and doing nothing for it.
 */
package com.torbelio.android.guide.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Closes and deletes files quietly: a failure is printed, never thrown.
 */
public class IOUtil {

    public static void closeRandomAccessFile(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // The IOException is printed and swallowed, so callers can use this in finally
                // blocks without a try of their own.
                e.printStackTrace();
            }
        }
    }

    public static void closeInStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(File file) {
        // A file that does not exist is left alone; only a failed delete is reported, on standard
        // error.
        if (file != null && file.exists() && !file.delete()) {
            System.err.println("cannot delete " + file);
        }
    }
}
