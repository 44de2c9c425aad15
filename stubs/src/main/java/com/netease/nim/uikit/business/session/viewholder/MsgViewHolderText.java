// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// a text, tip or robot message, or a custom one without a registered holder: its text.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTv;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        // A fixed 0, since inflateContent builds the view in code, where the UIKit's text holder
        // inflates a layout resource.
        return 0;
    }

    @Override
    protected View inflateContent(ViewGroup item) {
        bodyTv = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        bodyTv.setPadding(padding, padding, padding, padding);
        return bodyTv;
    }

    @Override
    public void inflateContentView() {
    }

    @Override
    public void bindContentView() {
        bodyTv.setText(message.getContent());
    }
}
