package com.dratelor.android.main;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Content observer bound to the main service; it does no work of its own.
 */
class ContentChangeObserver extends ContentObserver
{

    /**
	 * The main service.
	 */
    final MainService service;
    
    /**
     * Construct a new observer.
     * @param service The main service.
     * @param handler The handler for the observer.
     */
    public ContentChangeObserver(MainService service, Handler handler)
    {
    	super(handler);
    	this.service = service;
    }
    
    /**
     * Passes the change on to the superclass.
     * @param selfChange Whether it was a self change.
     */
    @Override
    public void onChange(boolean selfChange)
    {
    	super.onChange(selfChange);
    }
    
}
