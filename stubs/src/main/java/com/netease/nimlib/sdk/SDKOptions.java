// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// nothing is configurable in-process, so the options carry no fields yet.
package com.netease.nimlib.sdk;

/**
 * The real SDKOptions has public settings such as appKey, so code that assigns them will not
 * compile against this empty class.
 */
public class SDKOptions {
}
