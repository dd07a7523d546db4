/*
 * Checks each requested permission when the returned Observable is subscribed, and either answers
 * at once or passes the missing ones to a single headless fragment, which ends the Observable
 * after the user answers. The fragment is looked up by TAG, or added on first use and then kept in
 * the activity, so repeated requests share it.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runtime permissions as an Observable: request(...) emits once whether all the permissions are granted,
 * asking the user (through a headless fragment) for the ones that are not granted yet.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below Android M permissions are granted at install time, so this returns true there for
     * every permission.
     */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The check runs on each subscription, not when request is called, so resubscribing asks again
     * for whatever is still missing. Example: if camera is granted and storage is not, only
     * storage goes to the fragment, yet the emitted value still covers both.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    fragment().request(missing.toArray(new String[0]), emitter);
                }
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow attaches the fragment before returning, so requestPermissions can be
            // called on it right away.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
