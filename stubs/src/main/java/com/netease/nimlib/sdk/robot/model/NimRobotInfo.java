// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// a robot account; the stand-in has no robots.
package com.netease.nimlib.sdk.robot.model;

import java.io.Serializable;

public class NimRobotInfo implements Serializable {
}
