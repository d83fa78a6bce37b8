package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.scanner.ScannerState;
import com.dratelor.pro.android.R;

/**
 * Receiver for state notifications from {@link com.dratelor.android.scanner.ScannerService}
 * that logs the scan status and timing afterwards.
 */
class ScanStateReceiver extends BroadcastReceiver
{

    /**
	 * The main service.
	 */
    final MainService service;
    
    /**
     * Whether this receiver is currently registered.
     */
    private volatile boolean registered;
    
    /**
     * Construct a new scan state receiver.
     * @param service The main service.
     */
    ScanStateReceiver(MainService service)
    {
    	super();
        this.service = service;
        this.registered = false;
    }
    
    /**
     * Register the receiver.
     * @param ctx A context object.
     */
    public void register(Context ctx)
    {
    	if (!registered)
    	{
    		IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addAction("dratelor.intent.action.SCAN_STATE_CHANGED");
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    		{
    			ctx.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    		} else
    		{
    			// Only apps that hold this signature permission, that is this app, reach it.
    			ctx.registerReceiver(this, intentFilter, "com.dratelor.pro.android.permission.BROADCAST", null);
    		}
    		registered = true;
    	}
    }
    
    /**
     * Unregister the receiver.
     * @param ctx A context object.
     */
    public void unregister(Context ctx)
    {
    	if (registered)
		{
			ctx.unregisterReceiver(this);
			registered = false;
		}
    }

    /**
     * Process scanner state notifications.
     * Save timing data upon completion of a scan.
     * @param context A context object.
     * @param scanData A scanner state notification.
     */
    @Override
    public void onReceive(Context context, Intent scanData)
    {
        ScannerState state = scanData.getParcelableExtra("state");
        switch (state.getState())
        {
        	case FINISHED:
        		long endTime = System.currentTimeMillis();
            	long time = endTime - state.getStartTime();
	            long count = state.getProcessed();
	            long countApps = state.getAppsScanned();
	            long countFiles = state.getFilesScanned();
	            SharedPreferences statusPrefs = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
	            SharedPreferences.Editor statusEditor = statusPrefs.edit();
	            statusEditor.putLong("lastScanDatePref", endTime);
	            statusEditor.putLong("lastScanTimePref", time);
	            statusEditor.putLong("lastScanCountPref", count);
	            statusEditor.putLong("lastScanAppsCountPref", countApps);
	            statusEditor.putLong("lastScanSDCountPref", countFiles);
	            statusEditor.commit();
	            LogHelper.logFormatted(context,R.string.log_scan_success,"totalCount",count,"appsCount",countApps,"filesCount",countFiles,"time",time / 1000);
	            break;
	        case CANCELLED:
	        	LogHelper.logResource(context,R.string.log_scan_cancelled);
	        	break;
        }
    }

}
