// Stand-in for the Luban image compression library (top.zibin.luban), written for this project.
package top.zibin.luban;

/** Returns the file name (not a path) for the compressed copy of {@code filePath}. */
public interface OnRenameListener {
    String rename(String filePath);
}
