/*
 * Broadcast receiver that passes every received intent, with its context, straight to
 * ReceiverDelegate.onReceive.
 */
package net.prisator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverDelegate.onReceive(context, intent);
    }
}
