/*
 * Builds a confirm/cancel dialog. The constructor looks up its views by resource name through
 * ResUtil, so every setter works on views that already exist and can be called before show(). Both
 * buttons start with this class as their listener, and that listener only dismisses. The
 * setCancelOnClickListener and setOkOnClickListener overloads replace it, so a caller's listener
 * must dismiss the dialog itself if that is wanted. setOnlyOneBtn reduces the pair to a single ok
 * button.
 */
package com.dorreno.lib_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;

public class AffirmCancelDialog extends Dialog implements View.OnClickListener {

    private TextView mDialogTitle;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private TextView mMessage;
    /**
     * Swapped with the title by setTitleVisibility; after that call exactly one of the two is
     * visible.
     */
    private Space mSpaceHolder;
    private LinearLayout mLlBackground;
    private Context mContext;

    public AffirmCancelDialog(Context context) {
        super(context, ResUtil.getStyleId("CommonSystemDialog"));
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId("common_dialog_affirm_cancel"));
        setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        mDialogTitle = findViewById(ResUtil.getId("dialog_title"));
        mCancelBtn = findViewById(ResUtil.getId("dialog_cancel"));
        mCancelBtn.setOnClickListener(this);
        mOkBtn = findViewById(ResUtil.getId("dialog_ok"));
        mOkBtn.setOnClickListener(this);
        mMessage = findViewById(ResUtil.getId("dialog_message"));
        mSpaceHolder = findViewById(ResUtil.getId("space_placeholder"));
        mLlBackground = findViewById(ResUtil.getId("ll_dialog_background"));
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument picks this version, which writes
     * to the layout's own title view.
     */
    public void setTitle(String title) {
        mDialogTitle.setText(title);
    }

    public void setTitleVisibility(boolean isVisibility) {
        if (isVisibility) {
            mSpaceHolder.setVisibility(View.GONE);
            mDialogTitle.setVisibility(View.VISIBLE);
        } else {
            mSpaceHolder.setVisibility(View.VISIBLE);
            mDialogTitle.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // The line count is known only after the text is laid out, so the check is posted to run
        // after layout. A message that wraps to two or more lines becomes left-aligned and a
        // one-line message keeps the layout's gravity. Later calls do not reset the gravity, so a
        // short message set after a long one stays left-aligned unless setGravity is called.
        mMessage.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mMessage.getLayout();
                if (layout != null && layout.getLineCount() > 1) {
                    mMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    public void setBackground(int res) {
        mLlBackground.setBackground(getContext().getResources().getDrawable(res));
    }

    public void setOkBackground(int res){
        mOkBtn.setBackground(getContext().getResources().getDrawable(res));
    }

    public void setCancelBackground(int res){
        mCancelBtn.setBackground(getContext().getResources().getDrawable(res));
    }

    public void setGravity(int gravity){
        mMessage.setGravity(gravity);
    }

    public void setTextSize(float size){
        mMessage.setTextSize(size);
    }

    /**
     * The string goes straight to Color.parseColor, so it needs its own leading '#', e.g.
     * "#FF3B30". Unlike setCancelTextColor, a value that parseColor rejects is not caught here.
     */
    public void setCancelOnClickListener(String cancel,String colorString,View.OnClickListener l) {
        setCancelOnClickListener(cancel,Color.parseColor(colorString),l);
    }

    public void setCancelOnClickListener(String cancel,int color,View.OnClickListener l) {
        mCancelBtn.setTextColor(color);
        setCancelOnClickListener(cancel,l);
    }

    /**
     * Empty text keeps the current label and a null listener keeps the current one, so either part
     * can be changed on its own.
     */
    public void setCancelOnClickListener(String cancel,View.OnClickListener l) {
        if (!StringUtils.isEmpty(cancel)) {
            mCancelBtn.setText(cancel);
        }
        if (l != null) {
            mCancelBtn.setOnClickListener(l);
        }

    }
    /**
     * Replaces the listener unconditionally; passing null leaves the button with no click handler
     * at all.
     */
    public void setCancelOnClickListener(View.OnClickListener l) {
        mCancelBtn.setOnClickListener(l);
    }

    public void setOkOnClickListener(String ok,View.OnClickListener l) {
        if (!StringUtils.isEmpty(ok)) {
            mOkBtn.setText(ok);
        }
        if (l != null) {
            mOkBtn.setOnClickListener(l);
        }
    }

    public void setOkOnClickListener(View.OnClickListener l) {
        mOkBtn.setOnClickListener(l);
    }

    public void setCancelTextAndColor(String cancel,int color) {
        if (!StringUtils.isEmpty(cancel)) {
            mCancelBtn.setText(cancel);
        }
        mCancelBtn.setTextColor(color);
    }

    /**
     * Expects hex digits without '#', which is prepended here, so "FF3B30" becomes "#FF3B30".
     * Empty input, or a value parseColor rejects, leaves the current color.
     */
    public void setCancelTextColor(String color) {
        if (StringUtils.isNotEmpty(color)) {
            try {
                mCancelBtn.setTextColor(Color.parseColor("#" + color));
            } catch (Exception e) {
            }
        }
    }

    public void setOkTextColor(String color) {
        if (StringUtils.isNotEmpty(color)) {
            try {
                mOkBtn.setTextColor(Color.parseColor("#" + color));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides the divider and the cancel button so only ok remains. A btnBg of 0 selects the common
     * single-button selector drawable, and a null listener keeps the default dismiss.
     */
    public void setOnlyOneBtn(String okStr, int btnBg, View.OnClickListener l) {
        findViewById(ResUtil.getId("dialog_btn_divider")).setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(okStr)) {
            mOkBtn.setText(okStr);
        }

        if (btnBg != 0) {
            mOkBtn.setBackgroundResource(btnBg);
        } else {
            mOkBtn.setBackgroundResource(ResUtil.getDrawableId("common_ic_dialog_btn_ok_selector"));
        }

        if (l != null) {
            mOkBtn.setOnClickListener(l);
        }
    }


    /**
     * Default handler for both buttons; each branch only dismisses. It stops running for a button
     * once a caller's listener is installed on that button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtil.getId("dialog_cancel")) {
            dismiss();
        } else if(id == ResUtil.getId("dialog_ok")){
            dismiss();
        }
    }
}
