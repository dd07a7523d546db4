/*
 * Static helpers that open LoginFragmentActivity from an activity or a fragment, either plainly or
 * for a result, and apply the zslide_in_up and zslide_stay animations to that transition. Every
 * helper except startLoginActivityForResultWithAction first sets the shared static
 * AuthInfoConfig.postUrl to an empty string before building its intent.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.jinnang.R;

public class LoginActivity {
    public static void startActivity(Activity act) {// 这里的context为登录之前界面的context
        AuthInfoConfig.postUrl = "";
        Intent intent = new Intent(act, LoginFragmentActivity.class);
        act.startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it has to come
        // right after startActivity.
        act.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    public static void startLoginActivityForResult(Activity activity, int requestCode, int fromType) {
        AuthInfoConfig.postUrl = "";
        Intent intent = new Intent(activity, LoginFragmentActivity.class);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    public static void startLoginActivityForResult(Activity act, int requestCode) {
        AuthInfoConfig.postUrl = "";
        Intent intent = new Intent(act, LoginFragmentActivity.class);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    public static void startLoginActivityForResultFromFrament(Fragment fragment, int requestCode) {
        AuthInfoConfig.postUrl = "";
        Intent intent = new Intent(fragment.getActivity(), LoginFragmentActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        // The fragment must be attached, because getActivity() is dereferenced for both the intent
        // and the animation; the result goes to the fragment's onActivityResult.
        fragment.getActivity().overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    public static void startLoginActivityForResultWithAction(Activity activity, String action) {
        Intent intent = new Intent(activity, LoginFragmentActivity.class);
        // postUrl is left unchanged here and the action travels as the fromUrl extra;
        // startActivity carries no request code, so no result comes back.
        intent.putExtra("fromUrl", action);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

}
