// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the @-mentions picked while typing (team members, a robot); the app has no input that picks any.
package com.netease.nim.uikit.business.ait;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AitManager {
    private final List<String> aitTeamMember = new ArrayList<>();
    private String aitRobot;

    public AitManager(Context context, String teamId, boolean robotEnable) {
    }

    public void reset() {
        aitTeamMember.clear();
        aitRobot = null;
    }

    public List<String> getAitTeamMember() {
        return aitTeamMember;
    }

    public String getAitRobot() {
        return aitRobot;
    }

    /** The text without the robot's "@account " mention. */
    public String removeRobotAitString(String text, String robotAccount) {
        return text.replace("@" + robotAccount + " ", "");
    }
}
