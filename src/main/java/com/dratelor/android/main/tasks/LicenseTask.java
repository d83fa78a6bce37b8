package com.dratelor.android.main.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.toolkit.client.android.ToolkitClient;
import com.toolkit.client.android.storage.ItemProvider;
import com.toolkit.protocol.model.ResponseCode;

/**
 * Asks the licence client for this app's licence and reports the answer to the service's handler.
 */
public class LicenseTask extends ContextTask {
	private final Handler handler;
	
	public LicenseTask(Context context, Bundle extras, Handler handler) {
		super(context, extras);
		this.handler = handler;
	}
	
	/**
	 * Reports 16660 (retry notice) when the client could not reach its server, 5185 with the
	 * response data when the toolkit has its say (success, or a message or URL from the client),
	 * else the refusal with its code in arg2, which fails the check.
	 * 
	 * @return true once the answer is reported.
	 */
	@Override
	public Object call() {
		final ResponseCode responseCode = ToolkitClient.checkLicense(context);
		final String toolkitMessage = ItemProvider.getMessage(context);
		final String url = ItemProvider.getMessageUrl(context);
		final Message message = handler.obtainMessage();
		
		if (responseCode == ResponseCode.NoInternetConnection) {
			message.arg1 = 16660;
		} else if (responseCode == ResponseCode.Success || toolkitMessage != null || url != null) {
			message.arg1 = 5185;
			final Bundle data = message.getData();
			data.putInt("toolkit_response", responseCode.ordinal());
			
			if (toolkitMessage != null) {
				data.putString("toolkit_message", toolkitMessage);
			}
			
			if (url != null) {
				data.putString("toolkit_msgsystem_url", url);
			}
		} else {
			message.arg2 = responseCode.ordinal();
		}
		
		handler.sendMessage(message);
		return Boolean.TRUE;
	}
}
