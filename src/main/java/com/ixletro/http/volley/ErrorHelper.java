package com.ixletro.http.volley;

import android.content.Context;

import com.ixletro.R;
import com.ixletro.http.JoyError;
import com.ixletro.utils.DeviceUtil;

/**
 * The message to show for a failed request: none for an abort, the server's own message for a server-defined
 * error, else a network message (or the caller's default).
 */
public class ErrorHelper {

    public static String getErrorType(Context context, JoyError error) {
        return getErrorType(context, error, context.getString(R.string.toast_common_timeout));
    }

    public static String getErrorType(Context context, JoyError error, String defaultMessage) {
        if (error == null || error.isCancelCaused()) {
            return "";
        }
        if (error.isServerDefinedError()) {
            String message = error.getMessage();
            return message == null || message.isEmpty() ? defaultMessage : message;
        }
        if (DeviceUtil.isNetworkDisable(context)) {
            return context.getString(R.string.toast_common_no_network);
        }
        return defaultMessage;
    }
}
