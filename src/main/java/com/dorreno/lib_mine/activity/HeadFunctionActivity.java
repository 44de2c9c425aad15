/*
 * Shows a single fragment in a ViewPager: the follow list or the fans list, chosen by the injected
 * type field. initView injects the extras before loadUI reads type. If the extra is absent, type
 * stays 0 and the fans page is shown. The title text is set to match the chosen fragment.
 */
package com.dorreno.lib_mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_call.fragment.FansFragment;
import com.dorreno.lib_call.fragment.FollowFragment;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.adapter.ViewPagerAdapter;

public class HeadFunctionActivity extends BaseRxActivity {
    // Filled by ARouter injection from the "type" intent extra
    public int type;
    private ViewPager headViewPager;
    private TextView titleTv;
    private ViewPagerAdapter mViewPagerAdapter;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_head_function;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This has to run before loadUI. Without it, type keeps its default 0 and the fans page
        // always shows.
        ARouter.getInstance().inject(this);
        findView();
        loadUI();
    }

    private void findView() {
        headViewPager = findViewById(R.id.head_view_pager);
        titleTv = findViewById(R.id.title_tv);
    }

    private void loadUI() {
        BaseRxFragment fragment;
        // Only a type of exactly 1 selects the follow page. 0, 2 or any other value falls through
        // to the fans page.
        if (type == 1) {
            titleTv.setText("关注");
            fragment = new FollowFragment();
        } else {
            titleTv.setText("粉丝");
            fragment = new FansFragment();
        }
        // The adapter is built only after the fragment is chosen, so the pager opens on whichever
        // page the type picked.
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragment);
        headViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    protected void handleStateMessage(Message msg) {
    }

    /**
     * It is public and takes a View so that it can serve as a click handler. It only closes the
     * screen.
     */
    public void onBackClick(View view) {
        finish();
    }
}
