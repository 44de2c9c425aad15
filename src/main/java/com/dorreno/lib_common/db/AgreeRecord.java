/*
 * LitePal-backed row holding two protocol strings behind plain getters and setters. Extending
 * LitePalSupport gives it save and delete. toString shows both fields in quotes, so a missing
 * value prints as 'null'.
 */
package com.dorreno.lib_common.db;

import org.litepal.crud.LitePalSupport;

public class AgreeRecord  extends LitePalSupport {


    private String appUmsProtocol;

    private String appUmsPrivateProtocol;

    public String getAppUmsPrivateProtocol() {
        return appUmsPrivateProtocol;
    }

    public void setAppUmsPrivateProtocol(String appUmsPrivateProtocol) {
        this.appUmsPrivateProtocol = appUmsPrivateProtocol;
    }

    public String getAppUmsProtocol() {
        return appUmsProtocol;
    }

    public void setAppUmsProtocol(String appUmsProtocol) {
        this.appUmsProtocol = appUmsProtocol;
    }

    @Override
    public String toString() {
        return "AgreeRecord{" +
                "appUmsProtocol='" + appUmsProtocol + '\'' +
                ", appUmsPrivateProtocol='" + appUmsPrivateProtocol + '\'' +
                '}';
    }
}
