/*
 * Dispatches messages from the service's tasks by their arg1 code. One code shows a retry notice,
 * and another restarts MainService with the TOOLKIT action. Every other code shows a failure
 * message that stops the service.
 */
package com.dratelor.android.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dratelor.android.util2.TextFormat;
import com.dratelor.pro.android.R;

class ServiceMessageHandler extends Handler {
	private final MainService service;
	
	ServiceMessageHandler(MainService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.arg1) {
		case 16660:
			String textMessage = service.getString(R.string.msg_lvl_retry);
			service.showTextNotice(textMessage);
			break;
		case 5185:
			// Restart the service to handle the toolkit response.
			Intent intent = new Intent(service.getApplicationContext(), MainService.class);
			intent.setAction("dratelor.intent.action.TOOLKIT");
			// The message's data bundle becomes the new intent's extras, which createTasks and
			// handleToolkitResponse then read.
			intent.putExtras(message.getData());
			service.startService(intent);
			break;
		default:
			// arg2 fills the "code" placeholder. isFinal true makes showTextMessage call stopSelf.
			textMessage = TextFormat.getString(service, R.string.msg_lvl_failed, "code", Integer.valueOf(message.arg2));
			service.showTextMessage(textMessage, true);
		}
	}
}
