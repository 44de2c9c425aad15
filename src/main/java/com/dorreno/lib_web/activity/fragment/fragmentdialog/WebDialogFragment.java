/*
 * HomeWebFragment variant shown inside BaseFragmentDialogContainer. It uses a dialog layout and
 * rounds the top corners of the loading area and the web view. It closes its container when the
 * page sends a dialogWebView action with type hide.
 */
package com.dorreno.lib_web.activity.fragment.fragmentdialog;

import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_web.R;
import com.dorreno.lib_web.activity.fragment.HomeWebFragment;
import com.dorreno.lib_web.common.DataConstants;
import com.dorreno.lib_web.view.RoundRadiusWebView;

/**
 * MVP.H5首页
 */
public class WebDialogFragment extends HomeWebFragment {
    private BaseFragmentDialogContainer baseFragmentDialogContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.web_dialog_fragment_home_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        // A white background with a rounded top matches the bottom sheet.
        RelativeLayout rlLoadingRoot = rootView.findViewById(R.id.rl_loading_root);
        rlLoadingRoot.setBackgroundResource(R.drawable.video_shape_top_round_white);

        // Only a RoundRadiusWebView can be rounded: the top corners get dp_12 and the bottom
        // corners stay square.
        if (mWebView != null && mWebView instanceof RoundRadiusWebView) {
            ((RoundRadiusWebView) mWebView).setRadius(ResUtil.getDimensionPixelSize(R.dimen.dp_12),
                    ResUtil.getDimensionPixelSize(R.dimen.dp_12),
                    0, 0);
        }
    }


    /**
     * Must be called before the page can close the dialog; without it, hide actions are ignored.
     */
    public void bindBottomDialog(BaseFragmentDialogContainer baseFragmentDialogContainer) {
        this.baseFragmentDialogContainer = baseFragmentDialogContainer;
    }

    @Override
    protected void handToChildFragment(Message msg, int pageId, int prevPageId) {
        super.handToChildFragment(msg, pageId, prevPageId);
    }

    @Override
    protected void h5CallAPP(WebView view, String action) {
        super.h5CallAPP(view, action);
        Uri uri = Uri.parse(action);
        if (uri != null) {
            // Example: an action whose host is dialogWebView and whose query is type=hide,
            // compared ignoring case, dismisses the dialog; other types do nothing here.
            if (DataConstants.H5Host.DIALOG_WEB_VIEW.equalsIgnoreCase(uri.getHost())) {
                String type = uri.getQueryParameter("type");
                if (StringUtils.isNotEmpty(type)) {
                    if (type.equalsIgnoreCase(DataConstants.Lifecycle.ONPAUSE)) {//销毁
                        if (baseFragmentDialogContainer != null) {
                            baseFragmentDialogContainer.dismiss();
                        }
                    }
                }
            }
        }
    }
}
