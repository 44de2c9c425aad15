// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// looks up robot accounts.
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public interface RobotInfoProvider {
    NimRobotInfo getRobotByAccount(String account);
}
