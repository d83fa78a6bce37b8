package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dratelor.android.scanner.ScannerService;

/**
 * Receiver for external storage mount notifications that fires a ScannerService task to
 * scan the external storage.
 */
class SdCardMountReceiver extends BroadcastReceiver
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
     * Construct a new SD card mount receiver.
     * @param service The main service.
     */
    SdCardMountReceiver(MainService service)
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
            intentFilter.addDataScheme(ContentResolver.SCHEME_FILE);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    		ctx.registerReceiver(this, intentFilter);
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
     * Start scanning the external storage media.
     * @param context A context object.
     * @param intent The parameter to the receiver call. Unused.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {

    	service.removeStaleEntries();
    		
        Bundle bundle = new Bundle();
        Intent serviceIntent = new Intent(context.getApplicationContext(), ScannerService.class);
        bundle.putBoolean("scan_sd", true);
        serviceIntent.putExtras(bundle);
        serviceIntent.setAction("dratelor.intent.action.SCAN");
        context.startService(serviceIntent);

    }

}
