/*
 * Bundles the startup response: the InitConfig, an update status code with its UpdateInfo, a
 * system notification id and an auth status. The only constructor takes the config, update status
 * and update info. systemNotifyId and authStatus start as null and 0 and are filled later by their
 * setters. toString nests the toString output of InitConfig and UpdateInfo, printing null for
 * either when absent. It leaves out systemNotifyId and authStatus.
 */
package com.dorreno.lib_common.model.initInfo;

public class InitInfo {
    private InitConfig initConfig;
    private int updateStatus;
    private UpdateInfo updateInfo;
    private String systemNotifyId;
    private int authStatus;

    public InitInfo(InitConfig initConfig, int updateStatus, UpdateInfo updateInfo) {
        this.initConfig = initConfig;
        this.updateStatus = updateStatus;
        this.updateInfo = updateInfo;
    }

    public String getSystemNotifyId() {
        return systemNotifyId;
    }

    public void setSystemNotifyId(String systemNotifyId) {
        this.systemNotifyId = systemNotifyId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        return "InitInfo{" +
                "initConfig=" + initConfig +
                ", updateStatus=" + updateStatus +
                ", updateInfo=" + updateInfo +
                '}';
    }
}
