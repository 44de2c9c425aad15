// Stand-in for the device's dex files, written for this project: ARouter finds its generated
// route classes by listing the APK's dex entries (dalvik.system.DexFile); on the JVM host this
// Robolectric shadow lists the classes under com.alibaba.android.arouter.routes from the class path.
package com.dorreno.stubs.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * Unlike dalvik.system.DexFile, which opens the named dex file and lists its own classes, this
 * shadow ignores every file name and the loadDex arguments, and always gives the same sorted,
 * dotted class names.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return Shadow.newInstanceOf(DexFile.class);
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Set<String> names = new TreeSet<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                for (JarEntry entry : Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                    if (entry.getName().startsWith(ROUTES + "/")) {
                        add(names, entry.getName());
                    }
                }
            } else {
                String[] files = new File(root.getPath()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, ROUTES + "/" + file);
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(Set<String> names, String path) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    @Implementation
    protected void close() {
    }
}
