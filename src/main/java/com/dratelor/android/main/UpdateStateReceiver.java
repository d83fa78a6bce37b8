package com.dratelor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.scanner.engine.hash.HashDatabase;
import com.dratelor.android.updater.UpdaterState;
import com.dratelor.pro.android.R;

/**
 * Receiver for state notifications from the updater.
 * It logs the outcome of an update and, after a finished update, stores the update time
 * and the signature count.
 */
class UpdateStateReceiver extends BroadcastReceiver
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
     * Construct a new update state receiver.
     * @param service The main service.
     */
    UpdateStateReceiver(MainService service)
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
    		intentFilter.addAction("dratelor.intent.action.UPDATE_STATE_CHANGED");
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
     * Log the outcome of the update.
     * If the update finished, save its time and the current signature count.
     * @param context A context object.
     * @param updateData Details on the update.
     */
    @Override
    public void onReceive(Context context, Intent updateData)
    {
        UpdaterState state = updateData.getParcelableExtra("state");
        switch (state.getState())
        {
        	case FINISHED:
        		long endTime = System.currentTimeMillis();
	            SharedPreferences statusPrefs = context.getSharedPreferences("app_status", Context.MODE_PRIVATE);
	            SharedPreferences.Editor statusEditor = statusPrefs.edit();
	            statusEditor.putLong("lastUpdateDatePref", endTime);
	            statusEditor.commit();
	            LogHelper.logResource(context, updateData.getIntExtra("description", R.string.msg_update_successful));
			
			statusEditor.putInt("signatureCountPref", HashDatabase.getInstance().getCount());
            statusEditor.commit();
	        break;
	        
        case EXCEPTION:
			LogHelper.logResource(context,updateData.getIntExtra("description", R.string.msg_update_exception_occured));
        }
    }

}
