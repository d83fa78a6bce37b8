/*
 * Computes the double MD5 hex digest the updater uses both for outgoing query strings and for
 * checking a parsed update response against its own checksum line.
 */
package com.dratelor.android.updater;

import com.dratelor.android.util.FormatUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;

public final class ChecksumUtils {

    public static String computeChecksum(String val)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] data = val.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data);
        final byte[] chk = md.digest();
        // digest() resets the digest, so this hashes the 16-byte digest itself and the result is
        // MD5(MD5(bytes)) in hex.
        md.update(chk);
        return FormatUtils.toHex(md.digest());
    }

    public static boolean verifyChecksum(UpdateResponse parsedResponse)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        StringBuilder check = new StringBuilder();
        check.append(parsedResponse.getProductName());
        check.append(parsedResponse.getVersion());
        
        // The base URL, entry count and entries are included only when there is at least one entry
        // and a non-empty base URL. Otherwise only the product name and version are covered.
        if (parsedResponse.getUpdates().size() > 0 && parsedResponse.getBaseUrl().length() > 0) {
            check.append(parsedResponse.getBaseUrl());
            check.append(parsedResponse.getUpdates().size());

            Iterator iter = parsedResponse.getUpdates().iterator();
            while (iter.hasNext()) {
                UpdateEntry e = (UpdateEntry) iter.next();
                check.append(e.getVersion());
                check.append(e.getFileSize());
                check.append(e.getChecksum());
                check.append(e.getTimestamp());
                // Flags are written as "1" or "0", so an entry that is critical but not
                // recommended adds "10".
                check.append(e.isCritical() ? "1" : "0");
                check.append(e.isRecommended() ? "1" : "0");
            }
        }

        // Lowercased with a fixed locale and compared ignoring case, so the hex case in the
        // response line does not matter.
        byte data[] = check.toString().toLowerCase(Locale.US).getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data);
        final byte[] chk = md.digest();
        md.update(chk);

        final String hexhash = FormatUtils.toHex(md.digest());

        if (hexhash.equalsIgnoreCase(parsedResponse.getChecksum())) {
            return true;
        } else {
            return false;
        }
    }
}
