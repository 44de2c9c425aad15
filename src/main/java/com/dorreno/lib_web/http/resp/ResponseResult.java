/*
 * Holds one raw JSON reply together with the page and host ids it must be routed back to.
 */
package com.dorreno.lib_web.http.resp;

public class ResponseResult {
    public String jsonString;
    public int pageId;
    public int hostId;

    public ResponseResult(String jsonString, int pageId, int hostId) {
        this.jsonString = jsonString;
        this.pageId = pageId;
        this.hostId = hostId;
    }
}
