package com.dratelor.android.scanner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handles only message 1, sent by ScanFuture.
 */
class ResultHandler extends Handler {
	final ScannerService service;

	ResultHandler(ScannerService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {

		// "path" is dropped before broadcasting. Clean results go out only when "notification" is
		// true, and ERROR and REJECTED are never broadcast.
		case 1: {
			Bundle result = (Bundle) msg.obj;
			// get the path
			String path = result.getString("path");
			// remove the path from the result
			result.remove("path");
			// get the Scan Result Code
			ScanResult code = ScanResult.values()[result.getInt("code")];
			// mark this file processed
			service.state.markProcessed(path);
			// if the code is clean-- then send a message just in case if
			// notification is enable
			if (code == ScanResult.CLEAN
					&& result.getBoolean("notification", false))
				service.broadcastResult(result);
			// if the code is infected
			else if (code == ScanResult.INFECTED)
				service.broadcastResult(result);
			else if (code == ScanResult.ERROR) {
				// let it go fail 'silently'
			}
			
			// Only MONITOR requests carry "stop_id".
			if(result.containsKey("stop_id")){
				service.stopSelfAfterRequest(result.getInt("stop_id"));
			}
			break;
		}
		}

	}

}
