/*
 * Limits the unread counts that are displayed to at most 99.
 */
package com.dorreno.lib_call.reminder;

public class ReminderSettings {


    // 最大未读消息展示数目
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;


    /**
     * For example, 150 gives 99 and 5 gives 5; negative counts pass through unchanged.
     */
    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }


}
