package com.dratelor.android.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Scan progress sent in broadcasts. Every access is synchronized because the scanning thread and
 * the handler thread both update it.
 */
public class ScannerState implements Parcelable {
	private ScanState state;
	// the progress in percent, -1 when no progress is being reported
	private int progress;
	private ArrayList pendingPaths;
	private long processed;
	// counters
	private long appsScanned;
	private long filesScanned;
	// Timing
	private long startTime;

	// Parcelable Factory class
	public static final Parcelable.Creator CREATOR = new ScannerStateCreator();
	
	// State is finished 
	public ScannerState(){
		// A new state reads as FINISHED with progress -1 and all counters at 0.
		this.state = ScanState.FINISHED;
		this.progress = -1;
		
		this.pendingPaths = new ArrayList();
		
		
	}
	
	public ScannerState(ScannerState other){
		this.state = other.getState();
		this.progress = other.getProgress();
		
		this.pendingPaths = new ArrayList();
		// Copies the list so later adds and removes on the source do not show in this snapshot.
		synchronized (other) {
			this.pendingPaths.addAll(other.getPendingPaths());
		}
		
		this.processed = other.getProcessed();
		this.appsScanned = other.getAppsScanned();
		this.filesScanned = other.getFilesScanned();
		this.startTime = other.getStartTime();
	}
	
	/**
	 * The state is read by ordinal, so the reader and writer need the same ScanState constant
	 * order.
	 */
	ScannerState(Parcel in) {
		// order of reading should be the same as writeToParcel
		// EnumState
		this.state = ScanState.values()[in.readInt()];

		// progress
		this.progress = in.readInt();

		// read Pending paths from Parcel
		this.pendingPaths = new ArrayList();
		in.readStringList(this.pendingPaths);

		// processed
		this.processed = in.readLong();
		// counters
		this.appsScanned = in.readLong();
		this.filesScanned = in.readLong();
		// start time (long)
		this.startTime = in.readLong();

	}

	public synchronized ScanState getState() {
		return this.state;
	}
	
	synchronized void setProgress(int progress){
		this.progress = progress;
	}

	synchronized void updateProgress(int i, int total) {
		// Integer division truncates: i 2 and total 3 give 66. A total of 0 would throw
		// ArithmeticException.
		this.setProgress((i * 100)/total);
	}
	
	/**
	 * Each state change drops progress to -1, so the percent from the apps phase vanishes when the
	 * SD phase starts. Only STARTING resets the counters.
	 */
	synchronized void setState(ScanState newState){
		// reset the progress indicator to disable any type of progress
		// update(100%, 10%, 50%)
		this.progress = -1;
		if (newState == ScanState.STARTING) {
			this.pendingPaths.clear();
			this.processed = 0;
			// set the counters to 0
			this.appsScanned = 0;
			this.filesScanned = 0;
			// set the start time 
			this.startTime = System.currentTimeMillis();
		}

		this.state = newState;
	}

	synchronized void addPendingPath(String path) {
		this.pendingPaths.add(path);
	}	
	

	
	public synchronized int getProgress(){
		return this.progress;
	}

	synchronized void markProcessed(String path) {
		// Only paths that were pending count. Removing an unknown path adds nothing, and a path
		// queued twice needs two calls.
		if (this.pendingPaths.remove(path))
			this.processed++;
	}
	
	public synchronized ArrayList getPendingPaths(){
		return this.pendingPaths;
	}
	
	public synchronized long getProcessed(){
		return this.processed;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public synchronized long getAppsScanned(){
		return this.appsScanned;
	}
	public synchronized void incrementAppsScanned(){
		this.appsScanned++;
	}

	public synchronized long getFilesScanned() {
		return this.filesScanned;
	}
	public synchronized void incrementFilesScanned(){
		this.filesScanned++;
	}

	public synchronized long getStartTime() {
		return this.startTime;
	}

	/**
	 * The write order must match the read order in the Parcel constructor.
	 */
	@Override
	public synchronized void writeToParcel(Parcel out, int flags) {
		// we should use the enum state values as int
		// external code can call ScanState.values()[int?] to get the 
		// correct enum state value.
		// EnumState
		out.writeInt(this.state.ordinal());
		// progress
		out.writeInt(this.progress);
		// write the pendingPaths to the Parcel
		out.writeStringList(this.pendingPaths);
		// processed
		out.writeLong(this.processed);
		// counters
		out.writeLong(this.appsScanned);
		out.writeLong(this.filesScanned);
		// start time (long)
		out.writeLong(this.startTime);
	}

	
}
