/*
 * Updates the hash database for each intent it handles, under a foreground notification. It checks
 * connectivity, queries the update service, then parses and checksum-checks the reply. It
 * downloads the newest entry's file only when that entry's checksum differs from the current
 * database digest. Each step is reported by a broadcast carrying the shared UpdaterState, and
 * normal outcomes and caught exceptions end in FINISHED or EXCEPTION with a string resource
 * describing them.
 */
package com.dratelor.android.updater;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dratelor.android.DrateLorApp;
import com.dratelor.android.scanner.engine.hash.HashDatabase;
import com.dratelor.android.ui.Screen;
import com.dratelor.android.ui.utils.NotificationFactory;
import com.dratelor.android.util.FormatUtils;
import com.dratelor.android.util2.WorkerService;
import com.dratelor.pro.android.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Queue;

public final class UpdaterService extends WorkerService {

    private static final String TAG = UpdaterService.class
            .getSimpleName();
    /**
     * One state object per service instance, set before each broadcast so receivers see the new
     * stage.
     */
    UpdaterState state = new UpdaterState();

    public UpdaterService() {
        super("UpdaterService");
    }

    private void broadcastState(UpdaterState us, int resid) {
        Intent intent = new Intent();
        intent.setAction("dratelor.intent.action.UPDATE_STATE_CHANGED");
        intent.putExtra("state", us);
        
        // -1 means no description, and in that case the extra is left out rather than sent as -1.
        if(resid != -1) {
        	intent.putExtra("description", resid);
        }
        
        sendBroadcast(intent);
    }

    private void updateState(UpdateStage val) {
        state.setState(val);
        broadcastState(state, -1);
    }
    
    private void updateStateWithDescription(UpdateStage val, int description) {
        state.setState(val);
        broadcastState(state, description);
    }

    private byte[] downloadBytes(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        InputStream in = urlConnection.getInputStream();
        final int contentLength = urlConnection.getContentLength();
        ByteArrayOutputStream tmpOut;
        // Preallocates the reported content length, or 16 KB when none is sent. The buffer still
        // grows past either size if needed.
        if (contentLength != -1) {
            tmpOut = new ByteArrayOutputStream(contentLength);
        } else {
            tmpOut = new ByteArrayOutputStream(16384);
        }

        byte[] buf = new byte[512];
        try {
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                tmpOut.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        tmpOut.close();
        return tmpOut.toByteArray();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);
        // A null active network means there is no connection at all.
        return ((null != cm.getActiveNetworkInfo()) && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
    
    @Override
    public void onHandleIntent(Intent intent) {
    	// Goes foreground with notification id 258 before any network work, and
    	// stopForeground(true) in finally removes the notification on each exit from the try.
    	startForeground(258,
                NotificationFactory.createScreenNotification(
                		this,
                		Screen.STATUS,
                		R.drawable.ic_stat_notify_update,
                		R.string.msg_notification_updating,
                		R.string.msg_notification_updating));
        try {
        	if(!isNetworkAvailable()) {
        		// Being offline is reported through the same path as a failed host lookup, which
        		// gives the network message.
        		throw new UnknownHostException();
        	}
            updateState(UpdateStage.UPDATING);
            String version = DrateLorApp.getVersionName(this);
            UpdateQuery uq = new UpdateQuery();
            String updateKey = com.a.a.a.a.f.c(this);
            Queue updateResponse = uq.queryUpdates(version, updateKey, false);
            UpdateResponse parsedResponse = UpdateResponse.parseUpdateResponse(updateResponse);
            // A checksum mismatch and an empty update list both end as a bad-file error.
            if (ChecksumUtils.verifyChecksum(parsedResponse)
            		&& parsedResponse.hasUpdates(version)) {
                UpdateEntry updateEntry = parsedResponse.getLatestUpdate();
                String hexOldDigest = FormatUtils.toHex(HashDatabase.getInstance().getDigest());
                // The database already matches the newest entry, so nothing is downloaded.
                if(hexOldDigest.equalsIgnoreCase(updateEntry.getChecksum())) {
                	updateStateWithDescription(UpdateStage.FINISHED, R.string.msg_update_already_ok);
                }
                else {
                    // The file URL is the base URL followed by the entry version, so base
                    // ".../db/" and version "42" give ".../db/42".
                    String latestFile = String.format("%s%s", parsedResponse.getBaseUrl(), updateEntry.getVersion());
                    URL dataUrl = new URL(latestFile);
                    byte[] data = downloadBytes(dataUrl);
                    // Unlike the response checksum, the file is checked with a single MD5 over its
                    // bytes.
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(data);
                    String hexDigest = FormatUtils.toHex(md.digest());
                    if (hexDigest.equalsIgnoreCase(updateEntry.getChecksum())) {
                        // FINISHING is broadcast before the save, and the database is written only
                        // when the digest matches.
                        updateState(UpdateStage.FINISHING);
                        HashDatabase.getInstance().save(this, data);
                        updateStateWithDescription(UpdateStage.FINISHED, R.string.msg_update_successful);
                    } else {
                    	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_bad_file);
                    }
                }
            } else {
            	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_bad_file);
            }
        } catch (NumberFormatException e) {
        	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_bad_file);
        } catch (UnknownHostException e) {
        	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_network);
        } catch (FileNotFoundException e){
        	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_bad_file);
        } catch (Exception e) {
        	updateStateWithDescription(UpdateStage.EXCEPTION, R.string.msg_update_exception_occured);
        }
        finally {
        	stopForeground(true);
        }
    }
}
