/*
 * Starts UpdateContentService when the broadcast's int extra "service" equals
 * SERVICES_IDS.NEW_CONTENT. Broadcasts without extras are ignored.
 */
package com.seltatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltatix.constants.SERVICES_IDS;
import com.seltatix.service.UpdateContentService;

/**
 * Receiver class that starts the update service when the broadcast asks for service 0. 
 *
 */
public class MyStartServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras() != null) {
			// Bundle.getInt returns 0 when the "service" key is absent.
			int service = intent.getExtras().getInt("service");
			
			if (service == SERVICES_IDS.NEW_CONTENT) {
				Intent intentUpdate = new Intent(context, UpdateContentService.class);
				context.startService(intentUpdate);
			}
		}
	}
}
