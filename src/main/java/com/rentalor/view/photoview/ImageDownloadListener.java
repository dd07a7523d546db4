/*
 * Callback interface with one method that receives an integer progress value named percent.
 */
package com.rentalor.view.photoview;

public interface ImageDownloadListener {
    public void onUpdate(int percent);
}
