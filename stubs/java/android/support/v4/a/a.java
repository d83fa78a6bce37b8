/*
 * Stand-in for the support library's AsyncTaskLoader under its obfuscated name, which
 * com.dratelor.android.util2.ListLoader extends: hands each short name on to the served
 * android.support.v4.content.AsyncTaskLoader (k isStarted, b(Object) deliverResult, g onStartLoading,
 * h onStopLoading, i onReset, o forceLoad, b() cancelLoad).
 */
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class a extends AsyncTaskLoader {

	public a(Context context) {
		super(context);
	}

	public boolean k() {
		return isStarted();
	}

	public void b(Object data) {
		super.deliverResult(data);
	}

	public boolean b() {
		return cancelLoad();
	}

	public void o() {
		forceLoad();
	}

	protected void g() {
	}

	protected void h() {
	}

	protected void i() {
	}

	@Override
	public void deliverResult(Object data) {
		b(data);
	}

	@Override
	protected void onStartLoading() {
		g();
	}

	@Override
	protected void onStopLoading() {
		h();
	}

	@Override
	protected void onReset() {
		i();
	}
}
