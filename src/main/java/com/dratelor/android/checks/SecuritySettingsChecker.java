/*
 * Evaluates device security settings and builds the rows that describe them. getStatus ORs the
 * results of up to five security checks, adding the SIM check only on GSM phones and the
 * encryption check only above Honeycomb, then keeps a single bit as the monitoring checker does.
 * getItems builds a SettingItem for each setting whose probe succeeds, pairing string and icon
 * resource ids with an Intent for the matching system settings screen and the same check class
 * used for the status. The small private helpers only supply those ids and intents.
 */
package com.dratelor.android.checks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.dratelor.android.security.EncryptionCheck;
import com.dratelor.android.security.LockScreenCheck;
import com.dratelor.android.security.SimLockCheck;
import com.dratelor.android.security.UnknownSourcesCheck;
import com.dratelor.android.security.UsbDebuggingCheck;
import com.dratelor.android.util.SecurityChecks;
import com.dratelor.android.util2.Checker;
import com.dratelor.pro.android.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Checker for device security settings.
 */
public class SecuritySettingsChecker implements Checker
{
	private final Context context;
	
	public SecuritySettingsChecker(Context context)
	{
		this.context = context;
	}
	
	private int unknownSourcesTitle()
	{
		return R.string.security_unknown_sources_item;
	}
	
	private int unknownSourcesSummary()
	{
		return R.string.security_unknown_sources_desc;
	}
	
	private int unknownSourcesIcon()
	{
		return R.drawable.ic_security_unknown_sources;
	}
	
	private Intent unknownSourcesIntent()
	{
		return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
	}
	
	private int usbDebuggingTitle()
	{
		return R.string.security_usb_debugging_item;
	}
	
	private int usbDebuggingSummary()
	{
		return R.string.security_usb_debugging_desc;
	}
	
	private int usbDebuggingIcon()
	{
		return R.drawable.ic_security_usb_debugging;
	}
	
	@SuppressLint("InlinedApi")
	private Intent usbDebuggingIntent()
	{
		// Below Honeycomb the development settings screen is opened by its raw action string; from
		// Honeycomb on the Settings constant is used, and the InlinedApi suppression covers
		// referring to that newer constant in a build that also runs on older versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			return new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		}
		else
		{
			return new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		}
	}
	
	private int lockScreenTitle()
	{
		return R.string.security_lock_screen_item;
	}
	
	private int lockScreenSummary()
	{
		return R.string.security_lock_screen_desc;
	}
	
	private int lockScreenIcon()
	{
		return R.drawable.ic_security_lock_screen;
	}
	
	private Intent securitySettingsIntent()
	{
		return new Intent(Settings.ACTION_SECURITY_SETTINGS);
	}
	
	private int lockSimTitle()
	{
		return R.string.security_lock_sim_item;
	}
	
	private int lockSimSummary()
	{
		return R.string.security_lock_sim_desc;
	}
	
	private int lockSimIcon()
	{
		return R.drawable.ic_security_lock_sim;
	}
	
	private Intent lockSimIntent()
	{
		return new Intent(Settings.ACTION_SECURITY_SETTINGS);
	}
	
	private int encryptedTitle()
	{
		return R.string.security_encrypted_item;
	}
	
	private int encryptedSummary()
	{
		return R.string.security_encrypted_desc;
	}
	
	private int encryptedIcon()
	{
		return R.drawable.ic_security_encrypted;
	}
	
	private Intent encryptedIntent()
	{
		return new Intent(Settings.ACTION_SECURITY_SETTINGS);
	}

	@Override
	public int getStatus()
	{
		int status = 0;
		status |= new UnknownSourcesCheck(context).getStatus();
		status |= new UsbDebuggingCheck(context).getStatus();
		status |= new LockScreenCheck(context).getStatus();
		if (SecurityChecks.isGsmPhone(context))
		{
			status |= new SimLockCheck(context).getStatus();
		}
		// The test is strictly greater than Honeycomb, so Honeycomb itself gets no encryption
		// check; getItems uses the same test, so the status and the rows agree.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			status |= new EncryptionCheck(context).getStatus();
		}
		// keep only the most severe status bit
		if ((status & 4) == 4)
		{
			// Example: if the checks return 4 and 1, the mask is 5, which becomes 4.
			status = 4;
		}
		else if ((status & 2) == 2)
		{
			status = 2;
		}
		else if ((status & 1) == 1)
		{
			status = 1;
		}
		return status;
	}

	@Override
	public String getSummary()
	{
		return null;
	}
	
	/**
	 * Returns a raw list of SettingItem objects. The result of each probe call is discarded; the
	 * call is made only to see whether the setting can be read, and a probe that throws leaves out
	 * its row while the later rows are still built.
	 */
	public ArrayList getItems()
	{
		ArrayList list = new ArrayList();
		
		// non-market installs allowed
		try
		{
			SecurityChecks.isNonMarketInstallAllowed(context);
			list.add(new SettingItem(unknownSourcesTitle(),
			        unknownSourcesSummary(),
			        unknownSourcesIcon(),
			        unknownSourcesIntent(),
			        new UnknownSourcesCheck(context)));
		}
		catch (Settings.SettingNotFoundException e)
		{
			// ignored
		}
		
		// ADB enabled
		try
		{
			SecurityChecks.isAdbEnabled(context);
			list.add(new SettingItem(usbDebuggingTitle(),
			        usbDebuggingSummary(),
			        usbDebuggingIcon(),
			        usbDebuggingIntent(),
			        new UsbDebuggingCheck(context)));
		}
		catch (Settings.SettingNotFoundException e)
		{
			// ignored
		}
		
		// lock screen
		try
		{
			SecurityChecks.isScreenLockOff(context);
			list.add(new SettingItem(lockScreenTitle(),
			        lockScreenSummary(),
			        lockScreenIcon(),
			        securitySettingsIntent(),
			        new LockScreenCheck(context)));
		}
		catch (Settings.SettingNotFoundException e)
		{
			// ignored
		}
		
		// sim locked
		if (SecurityChecks.isGsmPhone(context))
		{
			// The SIM probe goes through reflection, so each reflection failure and a
			// NullPointerException skip only the SIM row; an exception type not caught here
			// propagates out of getItems.
			try
			{
				// called via reflection.
				SecurityChecks.isSimPinDisabled(context);
				list.add(new SettingItem(lockSimTitle(),
				        lockSimSummary(),
				        lockSimIcon(),
				        lockSimIntent(),
				        new SimLockCheck(context)));
			}
			catch (IllegalArgumentException e)
			{
				// ignored
			}
			catch (IllegalAccessException e)
			{
				// ignored
			}
			catch (InvocationTargetException e)
			{
				// ignored
			}
			catch (NoSuchMethodException e)
			{
				// ignored
			}
			catch (ClassNotFoundException e)
			{
				// ignored
			}
			catch (NullPointerException e)
			{
				// no telephony service: the hidden getter gave null
			}
		}
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			// No probe guards the encryption row; it is added whenever the version test passes.
			list.add(new SettingItem(encryptedTitle(),
			        encryptedSummary(),
			        encryptedIcon(),
			        encryptedIntent(),
			        new EncryptionCheck(context)));
		}
		
		// The list can be empty when every probe throws, the phone is not GSM and the version test
		// fails.
		return list;
	}
}
