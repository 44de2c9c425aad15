// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener), written for this project: listener
// interface for the time picker (date changed while scrolling) that the project's PickUtil calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
