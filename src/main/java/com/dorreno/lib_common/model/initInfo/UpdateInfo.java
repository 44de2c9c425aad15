/*
 * Update entity with an id, a link and an updateForce flag. toString quotes id and link but prints
 * updateForce as a number.
 */
package com.dorreno.lib_common.model.initInfo;

/**
 * 更新信息实体
 */
public class UpdateInfo {
    private String id;
    /**
     * Held as a byte, so only values from -128 to 127 fit.
     */
    private byte updateForce;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte getUpdateForce() {
        return updateForce;
    }

    public void setUpdateForce(byte updateForce) {
        this.updateForce = updateForce;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "id='" + id + '\'' +
                ", updateForce=" + updateForce +
                ", link='" + link + '\'' +
                '}';
    }
}
