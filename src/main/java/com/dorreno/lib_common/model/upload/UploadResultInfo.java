/*
 * Single upload result: url and turl strings plus pageId and id, all public.
 */
package com.dorreno.lib_common.model.upload;

public class UploadResultInfo {
    public String url;
    public String turl;
    public int pageId;
    public String id;
}
