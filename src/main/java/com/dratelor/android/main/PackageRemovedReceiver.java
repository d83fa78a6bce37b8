package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.util.AppManager;
import com.dratelor.pro.android.R;

/**
 * Receiver for notifications of application removal.
 */
class PackageRemovedReceiver extends BroadcastReceiver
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
     * Construct a new package removal receiver.
     * @param service The main service.
     */
    PackageRemovedReceiver(MainService service)
    {
    	super();
        this.service = service;
        this.registered = false;
    }

    /**
     * Registers the receiver.
     * @param ctx A context object.
     */
    public void register(Context ctx)
    {
    	if (!registered)
    	{
    		IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addDataScheme("package");
    		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    		ctx.registerReceiver(this, intentFilter);
    		registered = true;
    	}
    }
    
    /**
     * Unregisters the receiver.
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
     * Remove the entry for a removed application.
     * @param context A context object.
     * @param packageIntent An intent with data of the form package:PackageName
     */
    @Override
    public void onReceive(Context context, Intent packageIntent)
    {
    	Uri packageUri = packageIntent.getData();
        if (ProviderEntries.getEntryByPath(context,packageUri) != null)
        {
        	ProviderEntries.deleteEntry(context,packageUri);
        	try
            {
        		LogHelper.logFormatted(context,R.string.log_scan_malware_removed_app,"appName",AppManager.getAppLabelFromUri(context,packageUri));
            }
        	catch (PackageManager.NameNotFoundException e)
            {
        		LogHelper.logFormatted(context,R.string.log_scan_malware_removed_app,"appName",packageUri);
            }
        }
    }

}
