// Stand-in for Agora RTC SDK 3.x (io.agora.rtc), written for this project: the real SDK is native code
// plus Agora's servers; this holds only the constants AgoraManager uses.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    private Constants() {
    }
}
