/*
 * Shows a download progress dialog that neither the back key nor an outside touch can close. Its
 * only close control is the back-service button, which dismisses the dialog and can be hidden with
 * notBackgroundDownload. Progress updates are posted to the UI thread of the constructor's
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

import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.R;

public class DownloadDialog extends Dialog {
    private final Context context;
    private TextView mProgressTitle;
    private TextView mProgressTv;
    private ProgressBar mDownloadProgressBar;

    public DownloadDialog(Context context) {
        super(context, R.style.CommonSystemDialog);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_app_download_layout, null);
        setContentView(view);
        Window window = getWindow();
        // The window takes its width and height from the content view's layout params rather than
        // from the theme's defaults.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        window.setLayout(params.width, params.height);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mProgressTitle = findViewById(R.id.update_progress_title);
        mProgressTv = findViewById(R.id.update_progress_tv);
        mDownloadProgressBar = findViewById(R.id.update_progressbar);
        // Progress values are percentages on a 0 to 100 scale.
        mDownloadProgressBar.setMax(100);
        findViewById(R.id.tv_back_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Can be called from a download thread because the update runs through runOnUiThread. Values
     * of 100 or more are pinned, so 130 shows "100%" and a full bar.
     */
    public void setProgress(final int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressTv.setText(progress + "%");
                mDownloadProgressBar.setProgress(progress);
                if (progress >= 100) {
                    mProgressTv.setText("100%");
                    mDownloadProgressBar.setProgress(100);
                }
            }
        });
    }

    /**
     * Once this button and its divider are gone, only code can dismiss the dialog, because it is
     * not cancelable.
     */
    public void notBackgroundDownload() {
        findViewById(R.id.tv_back_service).setVisibility(View.GONE);
        findViewById(R.id.tv_view_divider).setVisibility(View.GONE);
    }

    public void setProgressTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            mProgressTitle.setText(title);
        }
    }
}
