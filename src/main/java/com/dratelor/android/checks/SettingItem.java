/*
 * Holds the title, summary and icon resource ids, an intent kept as an untyped Object and the
 * Checker for one settings row, all set by the constructor and read through getters.
 */
package com.dratelor.android.checks;

import com.dratelor.android.util2.Checker;

/**
 * Holds data for a single setting item.
 */
public class SettingItem
{
	private final int titleRes;
	private final int summaryRes;
	private final int iconRes;
	private final Object intent;
	/**
	 * Not final, but no method in this class changes it after construction.
	 */
	private Checker checker;
	
	public SettingItem(int titleRes, int summaryRes, int iconRes, Object intent, Checker checker)
	{
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.iconRes = iconRes;
		this.intent = intent;
		this.checker = checker;
	}
	
	public int getTitleRes()
	{
		return titleRes;
	}
	
	public int getIconRes()
	{
		return iconRes;
	}
	
	public Object getIntent()
	{
		return intent;
	}
	
	public Checker getChecker()
	{
		return checker;
	}
}
