package com.dratelor.android.scanner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dratelor.android.util.AppManager;
import com.dratelor.android.util.FormatUtils;
import com.dratelor.android.util.StoragePaths;
import com.dratelor.android.util2.WorkerService;
import com.dratelor.android.ui.Screen;
import com.dratelor.android.ui.utils.NotificationFactory;
import com.dratelor.pro.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs full scans in onHandleIntent through scanExecutor, and single-path MONITOR scans from
 * onStartCommand through the single-thread executor.
 */
public class ScannerService extends WorkerService {
	

	private static final String TAG = ScannerService.class.getSimpleName();
	private ScanExecutor scanExecutor = new ScanExecutor();

	private ExecutorService executor;
	ScannerState state;
	final Handler resultHandler = new ResultHandler(this);
	private final Runnable progressTicker;

	public ScannerService() {
		super("ScannerService");
		
		// A single thread, so MONITOR requests are scanned one at a time in arrival order.
		this.executor = Executors.newSingleThreadExecutor();
		this.state = new ScannerState();
		this.progressTicker = new ProgressTicker(this);

	}

	
	void broadcastResult(Bundle results) {
		Intent intent = new Intent();
		intent.setAction("dratelor.intent.action.SCAN_RESULT");
		intent.putExtras(results);
		sendBroadcast(intent);
	}

	private void broadcastState(ScannerState state) {
		Intent intent = new Intent();
		intent.setAction("dratelor.intent.action.SCAN_STATE_CHANGED");
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}

	private void setScanState(ScanState scanState) {
		state.setState(scanState);
		broadcastState(state);
	}

	private void scanFile(File file, Bundle extras) throws InterruptedException {
		
		// if task is cancelled stop 
		checkCancelled();
		
		Bundle args = new Bundle(extras);
		args.putParcelable("uri", Uri.fromFile(file));
		
		// add the path to the pending list before the task can finish and remove it
		state.addPendingPath(file.getAbsolutePath());
		// This can block while the task queue is full, which throttles the directory walk to the
		// scanner's pace.
		scanExecutor.submit(new ScanTask(file.getAbsolutePath(),args));
		
		// increment scanned files
		state.incrementFilesScanned();
	}
	
	/**
	 * fileDepth is 0 at the storage root. A child directory is entered only while the parent's
	 * depth is at most 125, so listing stops at depth 126.
	 */
	private void scanDirectory(File directoryPath, Bundle extras,
			long fileDepth) throws InterruptedException {
		// if task is cancelled stop
		checkCancelled();
		
		// The comparison ignores case. This directory and everything under it are never scanned.
		if (directoryPath.getAbsolutePath().equalsIgnoreCase("/sys/devices/virtual/sec"))
			return;	
		// listFiles returns null when the directory cannot be read; such a directory is skipped.
		File[] files = directoryPath.listFiles();
		
		if(files != null){
			for (File file : files) {
				if (file.isFile())
					scanFile(file, extras);
				else if (file.isDirectory() && fileDepth <= 125) {
					try {
						// Symlinked directories are not followed, which keeps link loops from
						// recursing. An IOException skips only this directory.
						if(!isSymlink(file))
							scanDirectory(file, extras, fileDepth + 1);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Scan applications
	 */
	private void scanApps(boolean scanSystemApps, Bundle extras)
			throws InterruptedException {

		ArrayList<ApplicationInfo> packages;
		// get all applications or not
		
		
		if(scanSystemApps)
			packages = AppManager.getInstalledApps(this);
		else
			packages = AppManager.getFilteredApps(this);
			
		
		
		// Progress counts apps already submitted; for example, the third of 10 reports 20. Inside
		// the loop total is at least 1, so there is no division by zero.
		int i = 0;
		final int total = packages.size();
		Bundle args;
		for (ApplicationInfo info : packages) {
			// if task is cancelled stop
			checkCancelled();
			// we will add some extra info to the bundle argument
			args = new Bundle(extras);
			args.putParcelable("uri", Uri.fromParts("package",info.packageName, null));
			
			state.addPendingPath(info.sourceDir);
			this.scanExecutor.submit(new ScanTask(info.sourceDir,args));
			// update the state
			state.updateProgress(i, total);
			state.incrementAppsScanned();
			i++;
		}
	}

	/**
	 * The parent is canonicalized first, so only the last component decides. Any link, to a file
	 * or a directory, returns true.
	 */
	public static boolean isSymlink(File file) throws IOException {
		   File fileInCanonicalDir = null;
		   if (file.getParent() == null) {
		      fileInCanonicalDir = file;
		   } else {
		      File canonicalDir = file.getParentFile().getCanonicalFile();
		      fileInCanonicalDir = new File(canonicalDir, file.getName());
		   }

		   return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
		}

	
	private void scanStorage(Bundle extras) throws InterruptedException {
		
		// skip when no sd card is available
		if (!StoragePaths.isSdCardAvailable())
			return;
		
		this.scanDirectory(StoragePaths.getSdCardPath(), extras, 0);
	}
	void broadcastProgress(ScannerState state){
		Intent intent = new Intent();

        intent.setAction("dratelor.intent.action.SCAN_PROGRESS");
        intent.putExtra("state", state);

        sendBroadcast(intent);
	}
	

	/**
	 * Apps are scanned before the SD card. The flags are removed from extras so they don't travel
	 * in every task's Bundle and result broadcast.
	 */
	@Override
	public     void onHandleIntent(Intent intent) {
		// run the service in foreground
		// this will prevent the OS to kill the service
		startForeground(
				257,
				NotificationFactory.createScreenNotification(this, Screen.SCAN,
						R.drawable.ic_stat_notify_scan,
						R.string.msg_notification_scanning,
						R.string.msg_notification_scanning));
		
		// STARTING clears the pending list and counters and sets the start time.
		setScanState(ScanState.STARTING);

		final Bundle extras;
		if (intent.getExtras() != null)
			extras = intent.getExtras();
		else
			extras = new Bundle();

		// start the executor so it can receive tasks
		this.scanExecutor.start(resultHandler);
		// schedule the ticker for progress report
		resultHandler.postDelayed(progressTicker, 0);
		// the default state will be the finished because if the service
		// command is valid then we should get our desire state. If scanning is
		// interrupted then the state will be changed to cancelled

		ScanState finalState = ScanState.FINISHED;

		// Both steps submit to the executor started above. An InterruptedException from
		// checkCancelled ends whichever step is running and skips the rest.
		try {
			// scan applications?
			if (intent.getBooleanExtra("scan_apps", false)) {
				// scan system applications?
				boolean scanSystemApps = extras.getBoolean("scan_system_apps",
						false);
				// remove unwanted extra
				extras.remove("scan_apps");
				extras.remove("scan_system_apps");
				// scan applications
				setScanState(ScanState.SCANNING_APPS);
				scanApps(scanSystemApps, extras);
			}
			// scan sd card?
			if (intent.getBooleanExtra("scan_sd", false)) {
				// remove unwanted extra
				extras.remove("scan_sd");
				// scan sd card
				setScanState(ScanState.SCANNING_SD);
				scanStorage(extras);
			}
		} catch (InterruptedException ex) {
			// change the state to cancelled because we received interruption
			// request
			finalState = ScanState.CANCELLED;
		} finally {
			// change the state to finishing
			setScanState(ScanState.FINISHING);
			
			// scan is finished shutdown the scanExecutor
			this.scanExecutor.shutdown();
			// cancel handler
			resultHandler.removeCallbacks(progressTicker);

			// set the final state broadcast msg and member variable
			setScanState(finalState);

			// By now the executor has been shut down, waiting up to 20 seconds for queued scans,
			// and the ticker removed. The final state is the last broadcast of this scan.
			stopForeground(true);
		}
	}

	/**
	 * Returns a copy, including its own pending list, so the caller's view does not change under
	 * it.
	 */
	public ScannerState getStateSnapshot() {
		return new ScannerState(state);
	

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// no intent was redelivered: stop unless a scan is still running
		if (intent == null && flags == START_FLAG_REDELIVERY){
			// running is read here; the service stops only when it is false.
			if(!running){
				stopSelf();
			}
			return START_NOT_STICKY;

		}
		
		// if the intent is not null then it needs to be valid
		// to identify that the intent is valid we will check the action name
		if (intent == null) {
			if(!running){
				stopSelf();
			}
			return START_NOT_STICKY;
		}
		
		
		String action = intent.getAction();
		// if the action of the Intent is a valid one
		
		
		if ("dratelor.intent.action.MONITOR".equals(action) && intent.hasExtra("uri")) {
			
			Uri uri = intent.getParcelableExtra("uri");

			// resolve the intent path & get the extras Bundle
			String path;
			try {
				// A NameNotFoundException means a package uri could not be resolved, so the
				// request is dropped.
				path = FormatUtils.resolveUriPath(this, uri);
			}
			catch (PackageManager.NameNotFoundException e) {
				// the package could not be resolved, drop this request
				stopSelf(startId);
				return START_NOT_STICKY;
			}
			
			// stop_id carries startId. ResultHandler then stops the service for it after any running
			// request, and only if no later start request has arrived.
			Bundle extras = new Bundle(intent.getExtras());
			// the command id of this task <- use for stopService function
			extras.putInt("stop_id", startId);

			// Bypasses scanExecutor, which exists only while a full scan runs.
			executor.execute(new ScanFuture(new ScanTask(path, extras), resultHandler));
			// don't redeliver the task stick with the first time request
			return START_STICKY;

		} else if ("dratelor.intent.action.SCAN".equals(action)) {
			// regular scan request
			return super.onStartCommand(intent, flags, startId);
		}

		// Reached for unknown actions and for MONITOR without a "uri" extra.
		stopSelf(startId);
		return START_NOT_STICKY;

	}
}
