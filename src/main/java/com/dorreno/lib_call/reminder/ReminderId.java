/*
 * Integer ids that name the targets of unread reminders.
 */
package com.dorreno.lib_call.reminder;

public class ReminderId {
    // 标识无效的未读提醒Id
    public static final int INVALID = -1;

    // 会话列表成员Id
    public static final int SESSION = 0;

    // 通讯录成员Id
    public static final int CONTACT = 1;

}
