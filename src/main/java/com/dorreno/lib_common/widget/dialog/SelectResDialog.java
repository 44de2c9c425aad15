/*
 * Shows a bottom sheet that lets the user choose picture or video. It reports the choice through a
 * SelectResCallback and then closes. Back and outside touches are disabled, so a choice or the
 * cancel row is the only way out.
 */
package com.dorreno.lib_common.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.dorreno.lib_base.utils.BaseDialogFragment;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.api.SelectResCallback;

public class SelectResDialog extends BaseDialogFragment {

    private SelectResCallback selectResCallback;

    /**
     * Must be set before the picture or video row is tapped, because both rows call it without a
     * null check.
     */
    public void setSelectResCallback(SelectResCallback selectResCallback) {
        this.selectResCallback = selectResCallback;
    }

    public SelectResCallback getSelectResCallback() {
        return selectResCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_res;
    }

    @Override
    protected void getShowStyle() {
        //设置点击外部是否关闭对话框。默认为true
        setCancelable(false);
        toBottomWrapContent();
        toCustomView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView pictureTv = rootView.findViewById(R.id.picture_tv);
        TextView videoTv = rootView.findViewById(R.id.video_tv);
        TextView cancelTv = rootView.findViewById(R.id.cancel_tv);

        // The callback runs before dismiss, so it fires while the sheet is still attached.
        pictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectResCallback.selectPicture();
                dismiss();
            }
        });
        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectResCallback.selectVideo();
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
