package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.dratelor.android.util2.TextFormat;
import com.dratelor.android.scanner.ScanResult;
import com.dratelor.android.ui.FoundMalwareActivity;
import com.dratelor.android.util.AppManager;
import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.pro.android.R;

/**
 * Receiver for scan results from {@link com.dratelor.android.scanner.ScannerService}.
 */
class ScanResultReceiver extends BroadcastReceiver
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
     * Construct a new scan result receiver.
     * @param service The main service.
     */
    ScanResultReceiver(MainService service)
    {
    	super();
        this.service = service;
        this.registered = false;
    }
	
    /**
     * Helper method to obtain a descriptive name of a scan target.
     * @param context A context object.
     * @param target The target.
     * @param includeFilename Whether to return only the file name instead of the full path for file targets.
     * @return The app label for package targets, the file name or path for file targets, otherwise null.
     * @throws android.content.pm.PackageManager.NameNotFoundException Name could not be resolved.
     */
    public String resolveTargetName(Context context, Uri target, boolean includeFilename) throws PackageManager.NameNotFoundException
    {
    	String targetName = null;
    	if (target.getScheme().equals("package"))
    	{
    		targetName = AppManager.getAppLabelFromUri(context,target);
    	} else if (target.getScheme().equals(ContentResolver.SCHEME_FILE))
    	{
    		if (includeFilename)
    		{
	    		targetName = target.getLastPathSegment();
    		} else
    		{
    			targetName = target.getPath();
    		}
    	}
    	return targetName;
    }
	
	/**
	 * Register this receiver.
	 * @param ctx A context object.
	 */
	public void register(Context ctx)
	{
		if (!registered)
    	{
			IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addAction("dratelor.intent.action.SCAN_RESULT");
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
	 * Unregister this receiver.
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
     * Log the scan result.
     * If malware was found, it is recorded and, if requested, a notice and the found malware screen are shown.
     * @param context A context object.
     * @param scanData Details on the scan.
     */
    @Override
    public void onReceive(Context context, Intent scanData)
    {
    	
        ScanResult result = ScanResult.values()[scanData.getIntExtra("code", 0)];
        Uri target = scanData.getParcelableExtra("uri");
        String malwareName = scanData.getStringExtra("threat");
        boolean fromNotification = scanData.getBooleanExtra("notification", false);
        
        switch (result)
        {
        	// Record infected items
        	case INFECTED:
        		if (ProviderEntries.getEntryByPath(service,target) == null)
        		{
        			ProviderEntries.insertEntry(service,target,malwareName);
        		}
            
        		try
        		{
        			if (target.getScheme().equals("package"))
        			{
        				LogHelper.logFormatted(context,R.string.log_scan_malware_found_app,"appName",resolveTargetName(context,target,false),"malwareName",malwareName);
        			} else
        			{
        				LogHelper.logFormatted(context,R.string.log_scan_malware_found_file,"filePath",resolveTargetName(context,target,false),"malwareName",malwareName);
        			}
        		} catch (PackageManager.NameNotFoundException e)
        		{
        			LogHelper.logFormatted(context,R.string.log_scan_malware_found_app,"appName",target,"malwareName",malwareName);
        		}
        	
        		if (fromNotification)
            	{
    	        	try
    	        	{
    	            	String targetStr = resolveTargetName(context,target,true);
    	            	String notificationStr = TextFormat.getString(context,R.string.msg_ticker_app_infected,"appName",targetStr);
    	            	service.showTextNotice(notificationStr);
    	        	}
    	        	catch (PackageManager.NameNotFoundException e) {}
    	        	
    	        	Intent showApp = new Intent(service, FoundMalwareActivity.class);
            		showApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            		showApp.putExtra("show", true);
            		showApp.putExtra("recommendations", true);
            		service.startActivity(showApp);
            	}
        		break;
        	// Display message if requested that a scanned item is clean
        	case CLEAN:
        		if (fromNotification)
            	{
        			try
        			{
        				String targetName = resolveTargetName(context,target,true);
        				String notificationStr;
        				if (target.getScheme().equals("package"))
        				{
        					notificationStr = TextFormat.getString(context,R.string.msg_ticker_app_clean,"appName",targetName);
        					LogHelper.logFormatted(context,R.string.log_scan_app_safe,"appName",targetName);
        				} else
        				{
        					notificationStr = TextFormat.getString(context,R.string.msg_ticker_file_clean,"fileName",targetName);
        					LogHelper.logFormatted(context,R.string.log_scan_file_safe,"fileName",targetName);
        				}
        				service.showTextNotice(notificationStr);
        			}
        			catch (PackageManager.NameNotFoundException e)
        			{
        				LogHelper.logFormatted(context,R.string.log_scan_app_safe,"appName",target);
        			}
            	}
    	        break;
        }
    }

}
