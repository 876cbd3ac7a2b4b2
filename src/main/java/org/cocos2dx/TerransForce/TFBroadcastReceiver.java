/*
 * Forwards the alarm's message to TFNotifitionService by copying the SER_KEY extra onto an
 * explicit service intent; an absent extra reaches the service as null.
 */
package org.cocos2dx.TerransForce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by TerransForce.SerializeMethod and starts TFNotifitionService with the
 * same message under the same extra key.
 */
public class TFBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, TFNotifitionService.class);
		service.putExtra(TerransForce.SER_KEY, intent.getSerializableExtra(TerransForce.SER_KEY));
		context.startService(service);
	}
}
