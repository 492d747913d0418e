/*
 * Forwards every broadcast it receives, whatever its action or extras, as an app-local broadcast
 * that carries only the fixed MINE_NETWORK action.
 */
package com.velnenex.servicestewardsimple.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent("com.velnenex.servicestewardsimple.MINE_NETWORK");
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}
}
