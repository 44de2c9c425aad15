/*
 * Shows a non-cancellable upload percentage with a bar scaled from 0 to 100. It has no close
 * control, so the caller must dismiss it. setProgress hops to the UI thread of the constructor's
 * context, which is cast to Activity, so that context must be an Activity.
 */
package com.dorreno.lib_common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorreno.lib_base.utils.ResUtil;

/**
 * 上传进度弹窗
 */
public class UploadProgressDialog extends Dialog {
    private final Context context;
    private TextView mProgressTv;
    private ProgressBar mProgressBar;

    public UploadProgressDialog(Context context) {
        super(context, ResUtil.getStyleId("CommonSystemDialog"));
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId("common_dialog_upload_progress"), null);
        setContentView(view);
        Window window = getWindow();
        // The window size comes from the content view's layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        window.setLayout(params.width, params.height);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mProgressTv = findViewById(ResUtil.getId("update_progress_tv"));
        mProgressBar = findViewById(ResUtil.getId("update_progressbar"));
        mProgressBar.setMax(100);
    }

    /**
     * Can be called from any thread. Unlike DownloadDialog.setProgress, the text is not clamped:
     * 120 displays "120%" while the bar, capped at its max, shows full.
     */
    public void setProgress(final int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressTv.setText(progress + "%");
                mProgressBar.setProgress(progress);
            }
        });
    }
}
