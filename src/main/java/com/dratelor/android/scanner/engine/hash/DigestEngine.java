/*
 * Hashes a whole stream with MD5 and SHA-1 in a single pass and looks up both digests in the
 * shared HashDatabase; the name it returns, or null, is the scan result. The digest objects and
 * buffer are reused across calls, so one instance must not serve two threads at the same time.
 */
package com.dratelor.android.scanner.engine.hash;

import com.dratelor.android.scanner.engine.ScanEngine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestEngine implements ScanEngine {
    private MessageDigest md5;
    private MessageDigest sha1;
    private byte[] buffer;
    private boolean isClassesDex;
    
    public DigestEngine() {
        buffer = new byte[8192];
        isClassesDex = false;
        
        try {
            md5 = MessageDigest.getInstance("MD5");
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    
    private void updateDigests(InputStream stream)
            throws IOException
    {
        // The reset keeps state from an earlier scan out of this scan's digests.
        md5.reset();
        sha1.reset();

        while (true)
        {
            int numread = stream.read(buffer);
            if (numread == -1)
                break;

            md5.update(buffer, 0, numread);
            sha1.update(buffer, 0, numread);
        }
    }

    public String computeHash(BufferedInputStream stream)
            throws IOException
    {
        updateDigests(stream);
        // digest() also resets each MessageDigest after it returns its bytes.
        return HashDatabase.getInstance().lookup(md5.digest(), sha1.digest(), isClassesDex);
    }
    
    @Override
    public String scan(BufferedInputStream stream, long size)
            throws IOException
    {
        return computeHash(stream);
    }
}
