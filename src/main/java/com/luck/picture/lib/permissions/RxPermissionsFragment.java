/*
 * Holds at most one waiting emitter. request stores it and starts the system permission prompt,
 * and onRequestPermissionsResult emits the combined answer and completes the emitter.
 */
package com.luck.picture.lib.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.ObservableEmitter;

/**
 * Headless fragment that asks for permissions and hands the answer to the waiting request.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private ObservableEmitter<Boolean> pending;

    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        // A newer request replaces the waiting one, which is completed without emitting a value.
        if (pending != null) {
            pending.onComplete();
        }
        pending = emitter;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        // True only if there is at least one result and every result is granted; an empty array,
        // as when the request is interrupted, yields false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // pending is cleared before emitting so that a request made from inside the subscriber is
        // not completed by this call.
        ObservableEmitter<Boolean> emitter = pending;
        pending = null;
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
