/*
 * Scans one file path and returns an infection name, choosing engines by the file's first four
 * bytes read as a big-endian int. scanFile reads that value, then either walks archive entries
 * through scanZip or reopens the file and passes it to scanStream. Each entry inside an archive is
 * routed by its own leading value in the same way. Engines are held per thread in ThreadLocals, so
 * concurrent scans never share one engine instance. Read failures end in a null result rather than
 * an exception.
 */
package com.dratelor.android.scanner.engine;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileScanner
{
    private static final boolean isPrimaryEnabled()
    {
        return true;
    }

    private static final boolean isSecondaryEnabled()
    {
        return true;
    }

    private static final boolean isStubEnabled()
    {
        return false;
    }

    private static final ThreadLocal patternLocal = new PatternEngineLocal();
    private static final ThreadLocal digestLocal = new DigestEngineLocal();
    private static final ThreadLocal stubLocal = new StubEngineLocal();
    
    /**
     * Reads the first four bytes as a big-endian int and consumes them, so callers reopen the
     * source before scanning its content.
     */
    private static final int readMagic(DataInputStream stream)
            throws IOException
    {
        try
        {
            return stream.readInt();
        }
        catch (EOFException e) {
            // shorter than four bytes: no engine's magic
            return 0;
        }
    }
    
    /**
     * Tries the pattern engine, then the digest engine, and returns the first non-null name. Each
     * engine runs only when magic equals its own value, and the two values differ, so at most one
     * engine runs per call.
     */
    private static final String scanStream(BufferedInputStream stream,
            long size, int magic, boolean deepScan)
                throws IOException
    {
        String infection = null;
        
        if (isPrimaryEnabled() && magic == 0x58354f21) {
            ScanEngine engine = (ScanEngine)patternLocal.get();
            infection = engine.scan(stream, size);
            if (infection != null)
                return infection;
        }

        /*
         * Check for a hit on the hash database.
         */
        if (isSecondaryEnabled() && magic == 0x6465780a) {
            ScanEngine engine = (ScanEngine)digestLocal.get();
            infection = engine.scan(stream, size);
            if (infection != null)
                return infection;
        }

        // Disabled engine slot: isStubEnabled() always returns false.
        if (isStubEnabled() && magic == 0x6465780a) {
            ScanEngine engine = (ScanEngine)stubLocal.get();
            infection = engine.scan(stream, size);
        }
        
        return infection;
    }

    public static String scanFile(String fileName, boolean deepScan)
    {
        String infection = null;

        try
        {
            // This stream is opened only to read the leading value and is closed before any engine
            // reads the file.
            DataInputStream preStream = new DataInputStream(new FileInputStream(fileName));
            int magic = readMagic(preStream);
            preStream.close();
            
            if (magic == 0x504b0304) {
                infection = scanZip(fileName, deepScan);
            }
            
            if (magic == 0x58354f21 || magic == 0x6465780a) {
                File file = new File(fileName);
                // A fresh stream starts again at byte 0, so engines also see the four bytes that
                // readMagic consumed.
                BufferedInputStream stream = new BufferedInputStream(new FileInputStream(fileName), 1024);
                long length = file.length();
                infection = scanStream(stream, length, magic, deepScan);
                stream.close();
            }
        }
        catch (FileNotFoundException e) {
            // A missing or unreadable file, or an archive that cannot be opened, is reported as no
            // infection (null).
            infection = null;
        }
        catch (IOException e) {
            infection = null;
        }

        return infection;
    }
    
    /**
     * Visits entries in the archive's order and stops at the first one that yields a name;
     * directories and entries with other leading values are skipped.
     */
    private static String scanZip(String fileName, boolean deepScan)
            throws IOException
    {
        String infection = null;
        ZipFile zipFile = new ZipFile(fileName);
        Enumeration entries = zipFile.entries();
        
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            
            if (!entry.isDirectory()){
                DataInputStream preStream = new DataInputStream(zipFile.getInputStream(entry));
                int magic = readMagic(preStream);
                preStream.close();
                
                if (magic == 0x58354f21 || magic == 0x6465780a) {
                    long length = entry.getSize();
                    BufferedInputStream stream = new BufferedInputStream(zipFile.getInputStream(entry), 1024);
                    infection = scanStream(stream, length, magic, deepScan);
                    stream.close();
                    if (infection != null)
                        break;
                }
            }
        }
        
        zipFile.close();
        return infection;
    }
    
}
