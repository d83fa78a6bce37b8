package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dratelor.android.scanner.ScannerService;

/**
 * A receiver for notifications of application installs that fires a ScannerService task to
 * scan the installed application.
 */
class PackageAddedReceiver extends BroadcastReceiver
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
     * Construct a new package added receiver.
     * @param service The main service.
     */
    PackageAddedReceiver(MainService service)
    {
    	super();
        this.service = service;
        this.registered = false;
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
    		intentFilter.addDataScheme("package");
    		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    		ctx.registerReceiver(this, intentFilter);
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
     * Fire the {@link com.dratelor.android.scanner.ScannerService} for scanning an application.
     * @param context A context object.
     * @param packageIntent Must contain data of the form package:PackageName
     */
    @Override
    public void onReceive(Context context, Intent packageIntent)
    {
    	
    	final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean isDeepScanEnabled = sharedPrefs.getBoolean("scanDeepPref", false);
    	
        Uri packageUri = packageIntent.getData();
        
        Intent serviceIntent = new Intent(context.getApplicationContext(),ScannerService.class);
        serviceIntent.setAction("dratelor.intent.action.MONITOR");
        serviceIntent.putExtra("uri",packageUri);
        serviceIntent.putExtra("notification",true);
        serviceIntent.putExtra("scan_deep",isDeepScanEnabled);
        service.startService(serviceIntent);

    }

}
