/*
 * Describes a registrable page: its integer key, its title and the class to launch.
 */
package com.dorreno.lib_base.ui;

public interface IPage {
    public int getValue();
    public String getTitle();
    public Class<?> getClz();
}
