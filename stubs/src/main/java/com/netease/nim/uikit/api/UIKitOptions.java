// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the kit's switches, at the kit's defaults.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public boolean shouldHandleReceipt = true;
    public boolean aitEnable = true;
    public boolean aitTeamMember = true;
    public boolean aitIMRobot = true;
}
