package com.dratelor.android.util2;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Simple wrapper that delivers lists correctly to a List loader.
 */
public abstract class ListLoader extends AsyncTaskLoader
{
	@SuppressWarnings("unused")
	private static final String TAG = ListLoader.class.getSimpleName();
	private List list;

	public ListLoader(Context context)
	{
		super(context);
	}

	/**
	 * The list is cached before the check, so onStartLoading() can redeliver it later even if it
	 * is not delivered now.
	 */
	@SuppressWarnings("unchecked")
	public void deliverList(List list)
	{
		this.list = list;
		if (isStarted())
		{
			super.deliverResult(list);
		}
	}

	// hands a delivered result on as a list
	@Override
	public void deliverResult(Object data)
	{
		deliverList((List)data);
	}

	// delivers the cached list if there is one, else calls forceLoad()
	@Override
	protected void onStartLoading()
	{
	    // A cached list is delivered at once; forceLoad() is called only when nothing is cached yet.
	    if (list != null)
	    {
	        deliverList(list);
	    }
	    else
	    {
	        forceLoad();
	    }
	}
	
	@Override
	protected void onStopLoading()
	{
	    cancelLoad();
	}
	
	// runs onStopLoading() and drops the cached list
	@Override
	protected void onReset()
	{
        onStopLoading();
        if (list != null)
        {
            list = null;
        }
	}
}
