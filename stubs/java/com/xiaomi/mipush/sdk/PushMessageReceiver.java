// Stand-in for Xiaomi push's PushMessageReceiver. No push service runs here; a broadcast that carries a
// MiPushMessage (extra EXTRA_MESSAGE) or a MiPushCommandMessage (extra EXTRA_COMMAND) is handed to the
// callbacks, so a test can deliver a push. Both apps' receivers stand in one manifest for the push action, where
// each app has its own on a phone: a push is handed only to the receiver of the running app (its application's package).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String app = context.getApplicationContext().getClass().getName();
        if (!getClass().getName().startsWith(app.substring(0, app.lastIndexOf('.') + 1))) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) message);
        }
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            onCommandResult(context, commandMessage);
            if ("register".equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
