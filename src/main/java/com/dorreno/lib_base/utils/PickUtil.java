/*
 * Shows platform date and single-choice dialogs and reports the results through the pickerview
 * library's listener interfaces. showTimePicker opens a DatePickerDialog seeded from selected and
 * limited to the range start to end. toDate turns each picked day into a Date at local midnight.
 * showOptionsPicker shows a single-choice list and reports the tapped index.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.List;

/**
 * 日期与选项选择器（系统对话框）
 */
public class PickUtil {

    /**
     * 日期选择：selected 为初始日期，start、end 为可选范围；滚动时回调 changeListener，确定时回调 selectListener
     *
     * @param type 选择的精度，2 为年月日
     */
    public static void showTimePicker(Activity activity, String title, int type, Calendar selected, Calendar start,
                                      Calendar end, OnTimeSelectListener selectListener,
                                      OnTimeSelectChangeListener changeListener) {
        // selectListener must not be null, because the confirm callback calls it unconditionally
        // and passes the DatePicker as its second argument. Calendar and DatePicker both count
        // months from 0, so month values pass straight through.
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) ->
                selectListener.onTimeSelect(toDate(year, month, day), view),
                selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        picker.setMinDate(start.getTimeInMillis());
        picker.setMaxDate(end.getTimeInMillis());
        if (changeListener != null) {
            picker.setOnDateChangedListener((view, year, month, day) ->
                    changeListener.onTimeSelectChanged(toDate(year, month, day)));
        }
        dialog.setTitle(title);
        dialog.show();
    }

    private static java.util.Date toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calling clear() first drops all time fields, so (year, 0, 5) gives 5 January at 00:00
        // local time.
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /** 单选列表，select 为当前选中项 */
    public static void showOptionsPicker(Activity activity, String title, List<String> options, String select,
                                         OnOptionsSelectListener listener) {
        // indexOf gives -1 when select is null or not in the list, so no item starts checked. With
        // duplicate strings, the first match is the one checked.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(options.toArray(new String[0]), options.indexOf(select), (dialog, which) -> {
                    dialog.dismiss();
                    // Only the first index carries meaning here. The other two are 0 and the view
                    // is null.
                    listener.onOptionsSelect(which, 0, 0, null);
                })
                .show();
    }
}
