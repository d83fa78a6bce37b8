/*
 * Parses the update service's reply lines into a response and its update entries, and picks the
 * newest entry. Fields are read from the queue in a fixed order that verifyChecksum hashes in the
 * same order. UpdaterService uses the entries only after that check passes.
 */
package com.dratelor.android.updater;

import java.util.ArrayList;
import java.util.Queue;

public final class UpdateResponse {

    private String productName;
    private String checksum;
    private int version;
    private String baseUrl;
    private ArrayList updates = new ArrayList();

    static public UpdateResponse parseUpdateResponse(Queue response) {
        UpdateResponse ur = new UpdateResponse();

        // Line order is checksum, product name, version, base URL, entry count, then six lines per
        // entry. Too few lines make poll return null, which then fails in parseInt or
        // compareToIgnoreCase.
        ur.setChecksum((String) response.poll());
        ur.setProductName((String) response.poll());
        ur.setVersion(Integer.parseInt((String) response.poll()));
        ur.setBaseUrl((String) response.poll());
        int updateCount = Integer.parseInt((String) response.poll());
        for (int i = 0; i < updateCount; i++) {
            UpdateEntry ue = new UpdateEntry();
            ue.setVersion((String) response.poll());
            ue.setFileSize(Long.parseLong((String) response.poll()));
            ue.setChecksum((String) response.poll());
            ue.setTimestamp(Long.parseLong((String) response.poll()));
            // Only a line equal to "1", ignoring case, sets the flag. Anything else gives false.
            ue.setCritical(((String) response.poll()).compareToIgnoreCase("1") == 0);
            ue.setRecommended(((String) response.poll()).compareToIgnoreCase("1") == 0);
            ur.addUpdate(ue);
        }

        return ur;
    }

    public ArrayList getUpdates() {
        return updates;
    }

    private UpdateResponse() {
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void addUpdate(UpdateEntry ue) {
        updates.add(ue);
    }

    public void setBaseUrl(String string) {
        this.baseUrl = string;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setProductName(String string) {
        this.productName = string;
    }

    public String getProductName() {
        return productName;
    }

    public void setChecksum(String string) {
        this.checksum = string;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean hasUpdates(String currentVersion) {
        // the current version is not taken into account
        return (updates.size() == 0 ? false : true);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Scans every entry and keeps the highest integer version, so versions "7" and "12" pick "12".
     * On ties the earliest entry stays, and a non-integer version throws NumberFormatException.
     */
    public UpdateEntry getLatestUpdate() {
        try {
            if (updates.size() == 0) {
                throw new Exception("No updates found for this version");
            }
            UpdateEntry res = (UpdateEntry) updates.get(0);
            for (Object o : updates) {
                UpdateEntry tmp = (UpdateEntry) o;
                if (Integer.parseInt(tmp.getVersion()) > Integer.parseInt(res.getVersion())) {
                    res = tmp;
                }
            }
            return res;
        } catch (Throwable e) {
            // An empty list or a bad version is rethrown unchanged, including the checked
            // Exception from the empty case.
            throw rethrow(e);
        }
    }

    // Rethrows the given throwable unchanged, even a checked one
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
