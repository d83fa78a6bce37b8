package com.dratelor.android.util2;

import android.content.Context;

import java.util.List;

/**
 * Simple wrapper that delivers lists correctly to a List loader.
 */
public abstract class ListLoader extends android.support.v4.a.a
{
	@SuppressWarnings("unused")
	private static final String TAG = ListLoader.class.getSimpleName();
	private List list;

	public ListLoader(Context context)
	{
		super(context);
	}

	/**
	 * The list is cached before the check, so g() can redeliver it later even if it is not
	 * delivered now.
	 */
	@SuppressWarnings("unchecked")
	public void deliverList(List list)
	{
		this.list = list;
		if (k())
		{
			super.b(list);
		}
	}

	// hands a delivered result on as a list
	@Override
	public void b(Object data)
	{
		deliverList((List)data);
	}

	// delivers the cached list if there is one, else calls o()
	@Override
	protected void g()
	{
	    // A cached list is delivered at once; o() is called only when nothing is cached yet.
	    if (list != null)
	    {
	        deliverList(list);
	    }
	    else
	    {
	        o();
	    }
	}
	
	@Override
	protected void h()
	{
	    b();
	}
	
	// runs h() and drops the cached list
	@Override
	protected void i()
	{
        h();
        if (list != null)
        {
            list = null;
        }
	}
}
