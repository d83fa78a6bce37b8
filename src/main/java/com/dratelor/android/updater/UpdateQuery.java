/*
 * Sends an update query to the update service and returns the raw reply lines. The version is
 * packed into a number and the parameters are hashed with ChecksumUtils into a Chk value. The
 * reply is read line by line into a queue that UpdateResponse.parseUpdateResponse consumes in
 * order.
 */
package com.dratelor.android.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public final class UpdateQuery {

    private static final String TAG = UpdateQuery.class
            .getSimpleName();

    /**
     * Packs each dot-separated part into 16 bits, with the first part highest: "1.2.3" gives
     * ((1<<16)+2)<<16 + 3 = 4295098371. Parts above 65535 are cut to their low 16 bits, and an
     * empty or non-numeric part throws NumberFormatException.
     */
    public long parseVersion(String vers) {
        String[] parts = vers.split("\\.");
        long tmp = 0;
        int len = parts.length;
        
        for (int i = 0; i != len; i++) {
            tmp += 0x0000FFFF & Long.parseLong(parts[i]);
            if(i == len - 1) {
                break;
            }
            tmp <<= 16;
        }
        return tmp;
    }

    public Queue queryUpdates(String version, String updateKey, boolean debug)
            throws IOException, NoSuchAlgorithmException {
        StringBuilder urlString = new StringBuilder();
        urlString.append("Action=");
        urlString.append("QueryUpdate");
        urlString.append("&Schema=");
        urlString.append(4);
        urlString.append("&UpdateSchema=");
        urlString.append(4);
        urlString.append("&ProductName=");
        urlString.append("VFANP3");
        urlString.append("&Lsn=");
        urlString.append(parseVersion(version));
        if (updateKey != null) {
            urlString.append("&UpdateKey=");
            urlString.append(updateKey);
        }

        // The checksum covers the unencoded parameters with "&" and "=" removed and the text
        // lowercased, so "Action=QueryUpdate&Schema=4" contributes "actionqueryupdateschema4".
        String checksum = String.valueOf(urlString);
        checksum = checksum.replace("&", "");
        checksum = checksum.replace("=", "");
        checksum = checksum.toLowerCase(Locale.US);
        checksum = ChecksumUtils.computeChecksum(checksum);

        // Rebuilt with URL-encoded values in the same field order. The two builds must stay in
        // step so that Chk describes the parameters actually sent.
        urlString = new StringBuilder();
        urlString.append("Action=");
        urlString.append(URLEncoder.encode("QueryUpdate"));
        urlString.append("&Schema=");
        urlString.append(4);
        urlString.append("&UpdateSchema=");
        urlString.append(4);
        urlString.append("&ProductName=");
        urlString.append(URLEncoder.encode("VFANP3"));
        urlString.append("&Lsn=");
        urlString.append(parseVersion(version));
        if (updateKey != null) {
            urlString.append("&UpdateKey=");
            urlString.append(URLEncoder.encode(updateKey));
        }
        
        urlString.append("&Chk=");
        urlString.append(URLEncoder.encode(checksum));

        URL url = new URL(
                "http://update.vendor.example/enterprise/service.axd?"
                + urlString.toString());
        URLConnection conn = url.openConnection();
        // Timeouts are in milliseconds: 7 s to connect and 8 s per read.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(8000);
        BufferedReader body = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        Queue seq = new LinkedList();
        try {
            String line;
            while ((line = body.readLine()) != null) {
                seq.add(line);
            }
        } finally {
            // Closed in finally so the stream is released even if a read fails.
            body.close();
        }
        return seq;
    }
}
