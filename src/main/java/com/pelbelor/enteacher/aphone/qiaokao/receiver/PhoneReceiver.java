/*
 * Turns phone-state broadcasts into EventBus events. For each broadcast that has an action, it
 * reads the current call state from TelephonyManager and posts an EventTypeHolder: 1 for ringing,
 * 2 for off-hook and 0 for idle. The ringing number is kept in a static field and is read only by
 * debug logging.
 */
package com.pelbelor.enteacher.aphone.qiaokao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventTypeHolder;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.Logger;

public class PhoneReceiver extends BroadcastReceiver {

	private static final String TAG = "PhoneReceiver";
	private static boolean DEBUG = false;
	/**
	 * Static so that a number stored on a ringing broadcast is still there when a later off-hook
	 * broadcast logs it, even if another receiver instance handles it.
	 */
	private static String incomingNumber;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction() == null)
			return;

		TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is read from TelephonyManager, not from the intent's extras, and any other
		// state value posts nothing.
		switch(tManager.getCallState()){
           case TelephonyManager.CALL_STATE_RINGING:
        	   incomingNumber = intent.getStringExtra("incoming_number");
        	   EventBus.getDefault().post(new EventTypeHolder(1));
        	   Logger.d(TAG, "响铃**********************CALL_STATE_RINGING!!!!**********************");
        	   break;
           case TelephonyManager.CALL_STATE_OFFHOOK:
        	   if(DEBUG)Logger.d(TAG, "incoming ACCEPT :"+ incomingNumber);
        	   EventBus.getDefault().post(new EventTypeHolder(2));
        	   Logger.d(TAG, "接听**********************CALL_STATE_OFFHOOK!!!!**********************");
        	   break;

           case TelephonyManager.CALL_STATE_IDLE:
        	   if(DEBUG) Logger.d(TAG, "incoming IDLE");
            	EventBus.getDefault().post(new EventTypeHolder(0));
            	Logger.d(TAG, "挂断**********************CALL_STATE_IDLE!!!!**********************");
				break;
		}

	}

}
