/*
 * Fills a banner carousel from a list of TabVo entries and keeps only entries whose hide status is
 * 0. setBanner makes the carousel visible and loads each kept entry's active icon with rounded
 * corners. A tap opens that entry's link and title in the web activity. The carousel is tied to
 * the given fragment's lifecycle and uses a circle indicator. If no entry survives the filter, the
 * carousel is left as the layout inflated it.
 */
package com.dorreno.lib_mine.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxFragment;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_mine.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MineBannerHeader extends FrameLayout {


    private Banner banner;


    public MineBannerHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // With this header passed as the root, inflate attaches the layout and returns the header
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mine_banner_header, this);
        banner = view.findViewById(R.id.banner);

    }

    public void setBanner(BaseRxFragment baseRxFragment,final  List<TabVo> banners) {


        // A null or empty list returns early, before any adapter or listener is set.
        if (banners == null || banners.size() <= 0) {
            return;
        }

        // Show the banner only if at least one entry is not hidden
        List<TabVo> shownBanners = new ArrayList<>();
        for (TabVo tabVo : banners) {
            if (tabVo.getHideStatus() == 0) {
                shownBanners.add(tabVo);
            }
        }

        // If every entry is hidden, for example two entries that both have hide status 1, the
        // filtered list is empty and the method returns.
        if(shownBanners.size()<=0){
            return;
        }


        banner.setVisibility(View.VISIBLE);


        // The adapter and the click listener both index shownBanners by position, so positions
        // refer to the filtered list, not the input list.
        banner.setAdapter(new BannerImageAdapter<TabVo>(shownBanners) {
            @Override
            public void onBindView(BannerImageHolder holder, TabVo data, int position, int size) {
                ImageUtil.displayWithRadius(holder.imageView, shownBanners.get(position).getIconActive(), 10);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                // Passes the entry's link as mUrl and its title as title to the web activity
                // route.
                ARouter.getInstance().build("/web/web_activity").withString("mUrl", shownBanners.get(position).getLink()).withString("title", shownBanners.get(position).getTitle()).navigation();

            }
        }).addBannerLifecycleObserver(baseRxFragment).setIndicator(new CircleIndicator(baseRxFragment.getContext()));
    }
}
