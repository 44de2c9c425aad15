// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener), written for this project: listener
// interface for the time picker (confirmed date) that the project's PickUtil calls.
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
