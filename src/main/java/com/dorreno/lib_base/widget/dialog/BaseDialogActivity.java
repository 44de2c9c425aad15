/*
 * Activity that finishes when the user touches outside its window, both through the framework flag
 * and by handling ACTION_OUTSIDE itself.
 */
package com.dorreno.lib_base.widget.dialog;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 以对话框样式显示的页面，点击外部关闭
 */
public class BaseDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            // Consumes the outside touch after finishing; other events get the default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
