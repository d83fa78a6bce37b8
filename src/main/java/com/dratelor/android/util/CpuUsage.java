/*
 * Estimates a process's share of CPU time as a whole percentage by reading cumulative tick
 * counters from /proc/stat and /proc/<pid>/stat and dividing one by the other; any exception
 * yields 0.
 */
package com.dratelor.android.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUsage {
	
	public static int getProcessCpuUsage(int pid)
	{
    	int usage;
    	usage=0;
    	RandomAccessFile Os_reader = null;
    	RandomAccessFile Process_reader = null;
    	try {
    		Os_reader = new RandomAccessFile( "/proc/stat", "r" );
    		String Os_str = Os_reader.readLine();
    		// Splitting the aggregate cpu line on runs of spaces leaves its label at index 0, so
    		// indices 1 to 7 are its first seven tick counters.
    		long Os_totalTime = Long.valueOf(Os_str.split("  *")[1]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[2]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[3]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[4]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[5]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[6]).longValue() +
    						   Long.valueOf(Os_str.split("  *")[7]).longValue();
    		
    		Os_reader.close();
    		
    		Process_reader = new RandomAccessFile("/proc/"+pid+"/stat","r");
    		String Process_str = Process_reader.readLine();
    		long Process_totalTime = 0;
    		// Zero-based fields 13 and 14 are the process's user and system ticks; e.g. 500 ticks
    		// against 20000 total gives 500*100/20000 = 2.
    		Process_totalTime = Long.valueOf(Process_str.split(" ")[13])+
    							Long.valueOf(Process_str.split(" ")[14]);
    		
    		Process_reader.close();
    		
    		// Multiply first so the integer division does not truncate to 0
    		usage=(int) (Process_totalTime*100/Os_totalTime);	
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if (Os_reader != null) Os_reader.close();
    			if (Process_reader != null) Process_reader.close();
    		} catch (IOException e) {
    		}
    	}
    	
    	return usage;
	}
}
