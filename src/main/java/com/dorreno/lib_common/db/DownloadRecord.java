/*
 * LitePal row tracking a download by URL, file name, target directory and integer status. It is
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.dorreno.lib_common.db;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class DownloadRecord extends LitePalSupport implements Serializable{

    public String downloadUrl;
    public String fileName;
    public String fileDirPath;
    public int status;

    public DownloadRecord() {
        super();
    }

    public DownloadRecord(String downloadUrl, String fileName, String fileDirPath, int status) {
        super();
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.fileDirPath = fileDirPath;
        this.status = status;
    }

    /**
     * Returns the first row whose downloadUrl matches, or null when there is none, so callers must
     * check for null.
     */
    public static DownloadRecord getDownload(String url) {
        List<DownloadRecord> downloadRecords = LitePal.where("downloadUrl = ?", url).find(DownloadRecord.class);
        if (downloadRecords != null && downloadRecords.size() > 0) {
            return downloadRecords.get(0);
        }
        return null;
    }
}
