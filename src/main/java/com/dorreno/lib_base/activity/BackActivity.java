/*
 * Hosts one fragment chosen by a page code carried in the launching intent. initView looks up the
 * toolbar views and, on first creation only, attachFragment resolves the page through
 * BasePageUtil. It then shows or hides the app bar from the page title, builds the page class
 * reflectively and places it in R.id.content with the intent's argument bundle. The stored
 * fragment reference then receives back presses and activity results. After recreation no fragment
 * is attached here, so mFragment stays null.
 */
package com.dorreno.lib_base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.dorreno.lib_base.R;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_base.utils.ToastUtils;

public class BackActivity extends BaseRxActivity {

    public Toolbar toolbar;
    public TextView titleView;
    public AppBarLayout appbar;
    private BaseRxFragment mFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        appbar = findViewById(R.id.appbar);

        // Skipped after recreation because the fragment manager restores the earlier fragment
        // itself; mFragment is then null, so back and results are not forwarded.
        if (savedInstanceState == null) {
            attachFragment();
        }
    }

    /**
     * No state messages are handled here, so anything sent through the base class handler is
     * dropped.
     */
    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates only into an empty menu and only when a subclass returns a positive id from
        // getMenuRes; the default of 0 leaves the menu empty.
        if (menu.size() == 0 && getMenuRes() > 0) {
            getMenuInflater().inflate(getMenuRes(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    protected void attachFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }
        // A missing page extra falls back to 0 and is looked up like any other code; if no page
        // matches, a toast is shown and the activity stays open with an empty content area.
        int pageCode = intent.getIntExtra(BasePageUtil.BUNDLE_KEY_PAGE, 0);
        Bundle args = intent.getBundleExtra(BasePageUtil.BUNDLE_KEY_ARGS);
        IPage page = BasePageUtil.getPage(pageCode);
        if (page == null) {
            ToastUtils.showToast(this, "页面暂未注册");
            return;
        }
        // A non-empty title sets up the toolbar with a back button; an empty title hides the whole
        // app bar instead.
        if (page.getTitle().length() > 0) {
            setActionBarWithBack(page.getTitle());
        } else {
            appbar.setVisibility(View.GONE);
        }


        try {
            // newInstance needs an accessible no-argument constructor; if it fails, only a stack
            // trace is printed and mFragment stays null, so back falls through to super.
            mFragment = (BaseRxFragment) page.getClz().newInstance();
            if (args != null) {
                mFragment.setArguments(args);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever already sits in R.id.content rather than stacking on top
            // of it.
            transaction.replace(R.id.content, mFragment);
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Back is handed entirely to the fragment, so the activity closes only if the fragment finishes
     * it. With no fragment (an unregistered page, a failed instantiation or a recreated activity)
     * super closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Uses this activity's own toolbar field, so it is only valid after initView has found the
     * views.
     */
    protected void setActionBarWithBack(String title) {
        setActionBar(toolbar, title);
        setActionBarBackListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the hosted fragment, whatever its request code.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setActionBarBackListener() {
        // Unlike the base version, this shows the black icon and routes clicks through
        // onBackPressed, so the hosted fragment decides whether to close instead of the activity
        // finishing directly.
        RelativeLayout leftButton = findViewById(R.id.header_back);
        ImageView leftImageView = findViewById(R.id.iv_back);
        leftImageView.setImageResource(R.mipmap.actionbar_back_black);
        leftButton.setOnClickListener(v -> onBackPressed());
    }

}
