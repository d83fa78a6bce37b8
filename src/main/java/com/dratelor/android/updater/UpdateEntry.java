/*
 * Holds one update file's metadata as read by UpdateResponse: version, size, checksum, timestamp,
 * and the critical and recommended flags. The version string is also the file name appended to the
 * base URL, and it is parsed as an integer when picking the newest entry. The checksum is compared
 * to the MD5 of the downloaded bytes.
 */
package com.dratelor.android.updater;

public final class UpdateEntry {

    private String version;
    private long fileSize;
    private long timestamp;
    private String checksum;
    private boolean critical;
    private boolean recommended;

    public UpdateEntry() {
    }

    public String getVersion() {
        return version;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getChecksum() {
        return checksum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCritical() {
        return critical;
    }

    public boolean isRecommended() {
        return recommended;
    }

}
