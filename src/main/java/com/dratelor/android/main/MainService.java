package com.dratelor.android.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.toolkit.client.android.storage.ItemProvider;
import com.toolkit.protocol.model.ResponseCode;
import com.dratelor.android.main.providers.ChangeListener;
import com.dratelor.android.main.providers.LogHelper;
import com.dratelor.android.main.providers.MalwareObserver;
import com.dratelor.android.main.providers.NamedUri;
import com.dratelor.android.main.providers.ProviderEntries;
import com.dratelor.android.main.tasks.ContextTask;
import com.dratelor.android.main.tasks.LicenseTask;
import com.dratelor.android.main.tasks.PingTask;
import com.dratelor.android.main.tasks.SignatureTask;
import com.dratelor.android.main.tasks.ToolkitTask;
import com.dratelor.android.main.tasks.ZirconiaTask;
import com.dratelor.android.scanner.ScannerService;
import com.dratelor.android.ui.ToolkitMessageActivity;
import com.dratelor.android.ui.utils.NotificationFactory;
import com.dratelor.android.updater.UpdaterService;
import com.dratelor.android.util.AppManager;
import com.dratelor.android.util.StoragePaths;
import com.dratelor.android.util2.LocalBinder;
import com.dratelor.pro.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Orchestrates background services and tasks.
 *
 */
public class MainService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, ChangeListener {
	/**
	 * String used for tag when performing logging.
	 */
	private static final String TAG = MainService.class.getSimpleName();

	/**
	 * Preference period keys mapped to milliseconds, e.g. "1day" is 24 × 3600000 = 86400000. A key
	 * not listed here yields null and schedules nothing.
	 */
	public static final Map PERIODS;
	static {
		final Map tmp = new HashMap();
		tmp.put("6hour", Long.valueOf(21600000L));
		tmp.put("12hours", Long.valueOf(43200000L));
		tmp.put("1day", Long.valueOf(86400000L));
		tmp.put("2days", Long.valueOf(172800000L));
		tmp.put("7days", Long.valueOf(604800000L));
		// Read-only, so callers can look periods up but never add or change them.
		PERIODS = Collections.unmodifiableMap(tmp);
	}	
	
	/**
	 * Pending intent for scheduled scans.
	 */
	private PendingIntent scanIntent;
	
	/**
	 * Pending intent for scheduled updates.
	 */
	private PendingIntent updateIntent;
	
	/**
	 * Pending intent for automatic checks.
	 */
	private PendingIntent autoIntent;
	
	/**
	 * Local service binder used to return instance of the service when binding to it.
	 */
	private final LocalBinder binder = new LocalBinder(this);
	
	/**
	 * List of pending futures for task threads.
	 */
	List pendingFutures = new ArrayList();
	
	/**
	 * Handler used to process messages from tasks.
	 */
	private Handler handler = new ServiceMessageHandler(this);

	/**
	 * Created and registered in onCreate; onDestroy expects it to be non-null.
	 */
	private MalwareObserver providerObserver;

	ScanResultReceiver scanResultReceiver = new ScanResultReceiver(this);

	ScanStateReceiver scanStateReceiver = new ScanStateReceiver(this);

	private final UpdateStateReceiver updateStateReceiver = new UpdateStateReceiver(this);

	private final PackageAddedReceiver monitorWatcher = new PackageAddedReceiver(this);

	private final PackageRemovedReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

	private final SdCardMountReceiver mountWatcher = new SdCardMountReceiver(this);

	/**
	 * The two paths differ only in letter case, and each gets its own observer.
	 */
	private final FileWriteObserver[] folderObservers = {
			new FileWriteObserver(this, "/download"),
			new FileWriteObserver(this, "/Download")
	};

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the service, so
	 * change callbacks arrive on that thread.
	 */
	private final ContentChangeObserver contentObserver = new ContentChangeObserver(this, new Handler());
	
	/**
	 * Creates tasks based on the given Intent and Bundle parameters.
	 *
	 * @param context to pass to the instantiated tasks.
	 * @param intent for the command issued to service.
	 * @param extras of the Intent.
	 *
	 * @return Collection of tasks to be run.
	 */
	private Collection createTasks(Context context, Intent intent, Bundle extras) {
		// TOOLKIT runs the signature and toolkit tasks, AUTO runs only the selected check task,
		// and any other action, MAIN included, prunes stale entries and then runs the signature
		// update and the selected task.
		final Collection tasks = new ArrayList();
		
		if ("dratelor.intent.action.TOOLKIT".equals(intent.getAction())) {
			tasks.add(new SignatureTask(context, extras));
			tasks.add(new ToolkitTask(context, extras));
		} else if ("dratelor.intent.action.AUTO".equals(intent.getAction())) {
            ContextTask toolkitTask;
			// Only the license task is selected in this build.
			switch (14) {
			case 14:
				toolkitTask = new LicenseTask(context, extras, handler);
				break;
			case 74:
				toolkitTask = new ZirconiaTask(context, extras, handler);
				break;
			default:
				toolkitTask = new PingTask(context, extras, handler);
				break;
			}
			
			tasks.add(toolkitTask);
		} else {
			// Pruning runs on the calling thread, before any task is queued.
			removeStaleEntries();
			
			tasks.add(new SignatureUpdateTask(this, context, extras));

            ContextTask toolkitTask;
			// Only the license task is selected in this build.
			switch (14) {
			case 14:
				toolkitTask = new LicenseTask(context, extras, handler);
				break;
			case 74:
				toolkitTask = new ZirconiaTask(context, extras, handler);
				break;
			default:
				toolkitTask = new PingTask(context, extras, handler);
				break;
			}

            tasks.add(toolkitTask);
		}
		
		return tasks;
	}
	
	/**
	 * Checks and removes detected malicious applications and files that no 
	 * longer exist or are no longer installed.
	 */
	synchronized final void removeStaleEntries() {
		final List<NamedUri> entries = ProviderEntries.queryEntries(this, null, null);
		// When storage cannot be read, file entries are kept, since a file's existence cannot be
		// checked then.
		final boolean isReadable = StoragePaths.isStorageReadable();
		
		for (NamedUri entry : entries) {
			final Uri uri = entry.getUri();
			// Application
			if (uri.getScheme().equals("package")) {
				try {
					// The returned path is unused; only NameNotFoundException marks the package as
					// gone.
					AppManager.getSourceDir(this, uri.getSchemeSpecificPart());
				} catch (PackageManager.NameNotFoundException e) {
					ProviderEntries.deleteEntry(this, entry.getUri());
				}
			// File
			} else if (uri.getScheme().equals("file") && isReadable) {
				if (!new File(uri.getPath()).exists()) {
					ProviderEntries.deleteEntry(this, entry.getUri());
				}
			}
		}
	}
	
	/**
	 * Displays a message for given resource ID as a notification.
	 * 
	 * @param resourceId to display message.
	 */
	private void showResourceNotice(int resourceId) {
		updateNotification(getText(resourceId));
	}
	
	/**
	 * Displays the given message as a popup activity.
	 * 
	 * @param resourceId to display message.
	 * @param isFinal true to stop the service.
	 */
	void showResourceMessage(int resourceId, boolean isFinal) {
		final Context context = getApplicationContext();
		ToolkitMessageActivity.showMessage(context, context.getString(resourceId), isFinal);
		
		if (isFinal) {
			stopSelf();
		}
	}
	
	/**
	 * Runs the given PendingIntent at a regular rate.
	 * 
	 * @param intent to execute at given interval.
	 * @param interval in milliseconds to wait.
	 */
	private void scheduleRepeating(PendingIntent intent, long interval) {
		final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device. The first run is one interval
		// from now, not immediately, and setting the same PendingIntent again replaces its earlier
		// alarm.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, intent);
	}
	
	/**
	 * Sets the given PendingIntent so that it is executed at a rate defined by
	 * the given preference value.
	 * 
	 * @param intent to schedule.
	 * @param period key defined in preferences.xml corresponding to a specified
	 * time period.
	 */
	private void scheduleFromPreference(PendingIntent intent, String period) {
		// A null or unknown period leaves any existing alarm for this intent as it was.
		final Long interval = (Long) PERIODS.get(period);
		
		if (interval != null) {
			scheduleRepeating(intent, interval.longValue());
		}
	}
	
	/**
	 * Executes the given tasks one after another on a single thread,
	 * followed by the ToolkitStarter.
	 * 
	 * @param context to pass to the tasks.
	 * @param intent containing the command issued to service.
	 * @param tasks to run.
	 * @param extras containing the data from the latest operation.
	 * 
	 * @throws InterruptedException if the thread was interrupted.
	 */
	private void runTasks(Context context, Intent intent, Collection tasks, Bundle extras) throws InterruptedException {
		// One thread runs submissions in order, so the starter, submitted last, begins only after
		// every task has finished.
		final ExecutorService threadPool = Executors.newSingleThreadExecutor();
		final ToolkitStarter toolkitStarterTask = new ToolkitStarter(this, intent, context, extras);
		
		for (Iterator i = tasks.iterator(); i.hasNext(); ) {
			final ContextTask task = (ContextTask) i.next();
			// Futures are kept on the service so ToolkitStarter can read each task's result.
			pendingFutures.add(threadPool.submit(task));
		}
		
		threadPool.submit(toolkitStarterTask);
		// The thread ends once the submitted work is done.
		threadPool.shutdown();
	}
	
	/**
	 * Handles the toolkit response contained in the given extras.
	 * 
	 * @param context to send messages to.
	 * @param extras containing response information under the key "toolkit_response".
	 */
	void handleToolkitResponse(Context context, Bundle extras) {
		// A missing response key is treated as an unexpected exception.
		ResponseCode responseCode = ResponseCode.UnexpectedException;
		
		if (extras.containsKey("toolkit_response")) {
			// The stored int is a ResponseCode ordinal; a value outside values() throws
			// ArrayIndexOutOfBoundsException.
			responseCode = ResponseCode.values()[extras.getInt("toolkit_response")];
		}
		
		// -1 means no toolkit id is stored, which ends the service whatever the response was.
		if (ItemProvider.getToolkitId(context) == -1L) {
			showResourceMessage(R.string.msg_toolkit_not_inited, true);
		} else {
			switch (responseCode) {
			case Success:
				// Success restores the daily check, replacing any hourly retry alarm on the same
				// intent.
				scheduleRepeating(autoIntent, 86400000L);
				break;
			case UnexpectedException:
			case NoInternetConnection:
			case NotAuthenticated:
				// Retry license check if possible
				if (!ItemProvider.isRetryExhausted(context)) {
					// Check again in 1 hour
					scheduleRepeating(autoIntent, 3600000L);
				} else {
					// Report failure
					showResourceMessage(R.string.msg_toolkit_failed, true);
					// Returns so that no URL or message is shown after the final failure.
					return;
				}
				break;
			default:
				break;
			}
			
			// URL and message are shown for every response that is not a final failure, success
			// included.
			if (extras.containsKey("toolkit_msgsystem_url")) {
				String url = Uri.decode(extras.getString("toolkit_msgsystem_url"));
				ToolkitMessageActivity.showUrl(getApplicationContext(), url);
			}
				
			if (extras.containsKey("toolkit_message")) {
				String message = extras.getString("toolkit_message");
				ToolkitMessageActivity.showMessage(getApplicationContext(), message, false);
			}
		}
	}
	
	/**
	 * Deletes the file or application corresponding to the given name entity.
	 * 
	 * @param namedUri to delete.
	 */
	private synchronized void deleteEntry(NamedUri namedUri) {
		if (namedUri != null) {
			final Uri uri = namedUri.getUri();
			final boolean isWritable = StoragePaths.isStorageWritable();
			
			// Uninstall application.
			if (uri.getScheme().equals("package")) {
				// The uninstall screen only asks the user; the entry stays until
				// removeStaleEntries finds the package gone.
				final Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				// Required to start an activity from a service, which has no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			// Delete the file and its entry.
			} else if (uri.getScheme().equals("file") && isWritable) {
				// The entry is removed only if the file delete succeeds; unwritable storage leaves
				// both file and entry.
				if (new File(uri.getPath()).delete()) {
					ProviderEntries.deleteEntry(this, namedUri.getUri());
					LogHelper.logFormatted(this, R.string.log_scan_malware_removed_file, "filePath", uri.getPath());
				}
			}
		}
	}
	
	/**
	 * Shows the service notification with the given text if the status bar
	 * icon is enabled.
	 * 
	 * @param text to show as ticker, or null.
	 */
	private void updateNotification(CharSequence text) {
		// With the icon disabled nothing is posted and the service is not put in the foreground.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showIconPref", false)) {
			final Notification notification = NotificationFactory.createStatusNotification(this, text);
			
			// For null text the notification is posted, then its ticker is cleared and it is
			// posted again under id 256, so a refresh with no new text shows no ticker.
			if (text == null) {
				startForeground(256, notification);
				notification.tickerText = null;
			}
			
			startForeground(256, notification);
		}
	}
	
	/**
	 * Displays the given text as a notice.
	 * 
	 * @param title of the notice.
	 */
	void showTextNotice(String title) {
		ToolkitMessageActivity.showNotice(getApplicationContext(), title);
	}
	
	/**
	 * Displays the given message as a popup activity.
	 * 
	 * @param message to display.
	 * @param isFinal true to stop the service.
	 */
	void showTextMessage(String message, boolean isFinal) {
		ToolkitMessageActivity.showMessage(getApplicationContext(), message, isFinal);
		
		if (isFinal) {
			stopSelf();
		}
	}
	
	/**
	 * Requests uninstallation of the "com.dratelor.android" package if it
	 * is installed.
	 * 
	 * @param context to send intent.
	 * @return true if application was detected and uninstall was attempted.
	 */
	private boolean uninstallApp(Context context) {		
		// Only a NameNotFoundException from the lookup yields false.
		boolean result = true;
		
		try {
			AppManager.getApplicationInfo(context, "com.dratelor.android");
			final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.dratelor.android"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// A final message also stops the service.
			showResourceMessage(R.string.msg_uninstall, true);
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onChanged(boolean selfChange) {
		// Provider content changed; refresh the notification without a ticker.
		updateNotification(null);
	}
	
	/**
	 * Deletes the entries with the given ids.
	 */
	public void processEntries(long[] entries) {
		for (long id : entries) {
			// deleteEntry ignores a null lookup result, so unknown ids are skipped.
			this.deleteEntry(ProviderEntries.getEntryById(this, id));
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
				
		/**
		 * Sets default preference values the first time the program is run.
		 */
		PreferenceManager.setDefaultValues(MainService.this, R.xml.preferences, false);
		
		/**
		 * Receives notifications when preference values change.
		 */
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainService.this);
		preferences.registerOnSharedPreferenceChangeListener(MainService.this);
		
		// Register all appropriate receivers.
		if (preferences.getBoolean("monitorEnabledPref", true)) {
			monitorWatcher.register(MainService.this);
			
			for (FileWriteObserver folderObserver : folderObservers) {
				folderObserver.beginWatching(MainService.this);
			}
		}
		if (preferences.getBoolean("scanOnMountPref", true)) {
			mountWatcher.register(MainService.this);
		}
		
		packageRemovedReceiver.register(MainService.this);
		scanResultReceiver.register(MainService.this);
		scanStateReceiver.register(MainService.this);
		updateStateReceiver.register(MainService.this);
		
		providerObserver = new MalwareObserver(this);
		providerObserver.register(this);
		
		final Intent scanService = new Intent(getApplicationContext(), ScannerService.class);
		scanService.setAction("dratelor.intent.action.SCAN");
		scanService.putExtra("scan_apps", true);
		scanService.putExtra("scan_system_apps", false);
		scanService.putExtra("scan_sd", true);
		// All three PendingIntents use request code 0 but differ in component and action, so they
		// do not replace each other.
		scanIntent = PendingIntent.getService(getApplicationContext(), 0, scanService, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if (preferences.getBoolean("autoScanPref", true)) {
			// A missing or unknown period key schedules no scan.
			scheduleFromPreference(scanIntent, preferences.getString("autoScanPeriodPref", null));
		}
		
		final Intent updateService = new Intent(getApplicationContext(), UpdaterService.class);
		updateService.setAction("dratelor.intent.action.UPDATE");
		updateIntent = PendingIntent.getService(getApplicationContext(), 0, updateService, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if (preferences.getBoolean("autoUpdatePref", false)) {
			scheduleFromPreference(updateIntent, preferences.getString("autoUpdatePeriodPref", null));
		}
		
		final Intent autoService = new Intent(getApplicationContext(), MainService.class);
		autoService.setAction("dratelor.intent.action.AUTO");
		autoIntent = PendingIntent.getService(getApplicationContext(), 0, autoService, PendingIntent.FLAG_UPDATE_CURRENT);
		// The daily automatic check is always scheduled, whatever the preferences;
		// handleToolkitResponse may switch it to hourly.
		scheduleRepeating(autoIntent, 86400000L);
		
		// Posted only when showIconPref is set.
		showResourceNotice(R.string.msg_notification_protecting);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		PreferenceManager.getDefaultSharedPreferences(MainService.this).unregisterOnSharedPreferenceChangeListener(MainService.this);
		
		// Unregister all receivers.
		monitorWatcher.unregister(MainService.this);

		for (FileWriteObserver folderObserver : folderObservers) {
			folderObserver.endWatching(MainService.this);
		}

		mountWatcher.unregister(MainService.this);
		packageRemovedReceiver.unregister(MainService.this);
		scanResultReceiver.unregister(MainService.this);
		scanStateReceiver.unregister(MainService.this);
		updateStateReceiver.unregister(MainService.this);
		providerObserver.unregister(MainService.this);
		
		// Cancel all pending intents.
		final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancel matches by PendingIntent equality, so these stop the alarms set through
		// scheduleRepeating.
		alarmManager.cancel(scanIntent);
		alarmManager.cancel(updateIntent);
		alarmManager.cancel(autoIntent);
		
		// true also removes the status notification.
		stopForeground(true);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("showIconPref")) {
			if (!prefs.getBoolean("showIconPref", false)) {
				stopForeground(true);
			} else {
				showResourceNotice(R.string.msg_notification_protecting);
			}
		}
		
		if (key.equals("monitorEnabledPref")) {
			if (prefs.getBoolean("monitorEnabledPref", false)) {
				monitorWatcher.register(MainService.this);
				
				for (FileWriteObserver folderObserver : folderObservers) {
					folderObserver.beginWatching(MainService.this);
				}
			} else {
				monitorWatcher.unregister(MainService.this);
				
				for (FileWriteObserver folderObserver : folderObservers) {
					folderObserver.endWatching(MainService.this);
				}
			}
		}
		
		if (key.equals("scanOnMountPref")) {
			if (prefs.getBoolean("scanOnMountPref", false)) {
				mountWatcher.register(MainService.this);
			} else {
				mountWatcher.unregister(MainService.this);
			}
		}
		
		// A change to either the flag or the period reschedules; the new period replaces the old
		// alarm on the same PendingIntent.
		if (key.equals("autoScanPref") || key.equals("autoScanPeriodPref")) {
			final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			
			if (prefs.getBoolean("autoScanPref", false)) {
				scheduleFromPreference(scanIntent, prefs.getString("autoScanPeriodPref", null));
			} else {
				alarmManager.cancel(scanIntent);
			}
		}
		
		if (key.equals("autoUpdatePref") || key.equals("autoUpdatePeriodPref")) {
			final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			
			if (prefs.getBoolean("autoUpdatePref", false)) {
				scheduleFromPreference(updateIntent, prefs.getString("autoUpdatePeriodPref", null));
			} else {
				alarmManager.cancel(updateIntent);
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After being killed the service is recreated with a null intent.
		int result = START_STICKY;
		
		// Check if uninstall should occur before any other commands are executed.
		if (uninstallApp(this)) {
			// The service is not restarted after the uninstall request.
			return START_NOT_STICKY;
		} else {
			if (intent == null) {
				// A null intent, as after a sticky restart, is run as MAIN, the full startup path.
				intent = new Intent("dratelor.intent.action.MAIN");
			}
	
			Bundle extras = intent.getExtras();
	
			if (extras == null) {
				// An empty bundle means tasks and handlers never receive null extras.
				extras = new Bundle();
			}
	
			final Collection tasks = createTasks(getApplicationContext(), intent, extras);
			
			try {
				runTasks(getApplicationContext(), intent, tasks, extras);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
