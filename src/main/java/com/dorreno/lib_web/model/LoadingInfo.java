/*
 * Serializable value object holding a page id, a loading type, a message and a close flag, all set
 * once by its only constructor.
 */
package com.dorreno.lib_web.model;

import java.io.Serializable;

public class LoadingInfo implements Serializable {
    public int pageId;
    public String type;
    public String msg;
    public boolean close;

    public LoadingInfo(int pageId, String type, String msg, boolean close) {
        this.pageId = pageId;
        this.type = type;
        this.msg = msg;
        this.close = close;
    }
}
