package com.dratelor.android.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;

import com.dratelor.android.scanner.ScannerService;
import com.dratelor.android.util.StoragePaths;

import java.io.File;

/**
 * Observer for a directory that fires a {@link com.dratelor.android.scanner.ScannerService}
 * invocation when a file in it is closed after writing.
 */
class FileWriteObserver extends FileObserver
{
    
    final MainService service;
    private final String directoryPath;
    
    /**
     * Construct a new file observer.
     * @param service The main service.
     * @param directory The directory to monitor, relative to the storage root.
     */
    public FileWriteObserver(MainService service, String directory)
    {
    	super(StoragePaths.getStorageRoot().getAbsolutePath() + directory);
        this.service = service;
        directoryPath = StoragePaths.getStorageRoot().getAbsolutePath() + directory + "/";
    }
    
    /**
     * Start monitoring the directory.
     * @param userContext Unused.
     */
    public void beginWatching(Context userContext)
    {
    	startWatching();
    }
    
    /**
     * Stop monitoring the directory.
     * @param userContext Unused.
     */
    public void endWatching(Context userContext)
    {
    	stopWatching();
    }
    
    /**
     * Fires {@link com.dratelor.android.scanner.ScannerService} if a file was closed for writing.
     * @param event The file event. Only CLOSE_WRITE events trigger the scanner service.
     * @param path The path name.
     */
    @Override
    public void onEvent(int event, String path)
    {
    	if (event == FileObserver.CLOSE_WRITE)
    	{
    		Intent intent = new Intent(service.getApplicationContext(), ScannerService.class);
            intent.setAction("dratelor.intent.action.MONITOR");
            intent.putExtra("uri", Uri.fromFile(new File(directoryPath + path)));
            intent.putExtra("notification", true);
            service.startService(intent);
    	}
    }
    
}
