// Stand-in for the Matisse media picker library (com.zhihu.matisse), written for this project.
package com.zhihu.matisse.internal.entity;

/** Where camera captures would be stored; kept as configuration only (the stand-in has no camera). */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
