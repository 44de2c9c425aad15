/*
 * Bottom-sheet dialog that hosts a WebDialogFragment showing an H5 page. Arguments are read once,
 * in init, when the view is first inflated. The url goes to the child fragment, while screenHeight
 * or screenPercent size the sheet through getHeight. The child is bound back to this container so
 * the page can dismiss it, and resume, pause and stop are relayed to the child.
 */
package com.dorreno.lib_web.activity.fragment.fragmentdialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.DensityUtils;
import com.dorreno.lib_base.widget.dialog.BaseBottomSheetDialog;
import com.dorreno.lib_web.R;

import java.util.Map;

/**
 * 底部弹窗，内嵌H5页面
 */
public class BaseFragmentDialogContainer extends BaseBottomSheetDialog {

    /**
     * 占屏幕高度比例
     */
    private double mScreenPercent;

    /**
     * Height in dp from the screenHeight argument; zero or less means screenPercent is used
     * instead.
     */
    private int mHeight;
    private WebDialogFragment mWebFragment;
    private String url;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls; on reuse it is detached from its
        // old parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_bottom_fragment_dialog, container);
            init();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected int getThemStyle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean translucence = bundle.getBoolean("isTranslucence", false);
            return translucence ? R.style.webTranslucenceDialog : super.getThemStyle();
        }
        return super.getThemStyle();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // screenPercent defaults to 0.5, half the screen height, when the argument is absent.
            mScreenPercent = bundle.getDouble("screenPercent", 0.5);
            mHeight = bundle.getInt("screenHeight");
            url = bundle.getString("url");
        }
        mWebFragment = new WebDialogFragment();
        mWebFragment.bindBottomDialog(this);
        Bundle args = new Bundle();
        args.putString("url", url);
        mWebFragment.setArguments(args);
        // fl_root lives in the layout inflated just before, so this must run after inflation.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_root, mWebFragment).commit();
        disableSoftInputResize();
    }

    public void notifyH5Reload(Map<String, String> map) {
        if (mWebFragment != null) {
            mWebFragment.notifyH5Reload(map);
        }
    }

    /**
     * 取消弹窗并隐藏软键盘
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ActivityUtil.hideInputMethod(getActivity(), rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebFragment != null) {
            mWebFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebFragment != null) {
            mWebFragment.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebFragment != null) {
            mWebFragment.onStop();
        }
    }

    /**
     * ADJUST_NOTHING on both the activity window and the dialog window keeps the soft keyboard
     * from resizing the sheet.
     */
    private void disableSoftInputResize() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected int getHeight() {
        // Example: screenHeight 300 gives 300 dp converted to pixels; with 0 and screenPercent 0.5
        // on a 2000 px screen the sheet is 1000 px.
        if (mHeight > 0) {//优先生效值
            return DensityUtils.dip2px(BaseApp.getInstance(), mHeight);
        }
        return (int) (SystemConfig.screenH * mScreenPercent);
    }


}
