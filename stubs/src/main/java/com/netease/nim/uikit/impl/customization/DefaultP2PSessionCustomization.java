// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the one-to-one conversation's customization, as the defaults give it.
package com.netease.nim.uikit.impl.customization;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

public class DefaultP2PSessionCustomization extends SessionCustomization {
}
