/*
 * Sends each failed request's status code and message to QyerJsonListener.handleFailedCode, then
 * lets the parent's error handling run.
 */
package com.torbelio.android.lib;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.torbelio.android.lib.httptask.QyerJsonListener;

public class QyerErrorAction extends JoyErrorAction {

    @Override
    public void call(JoyError error) {
        QyerJsonListener.handleFailedCode(error.getStatusCode(), error.getMessage());
        super.call(error);
    }
}
