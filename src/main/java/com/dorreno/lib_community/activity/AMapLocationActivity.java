/*
 * Lets the user pick a nearby place and hands it back to the screen that opened this one. Once
 * location permission is granted, one location fix is stored in LocationManager's shared latitude
 * and longitude and the client is stopped. A paged POI search around that point then runs
 * asynchronously and fills the list through onPoiSearched. Pull-to-refresh restarts at page one
 * and replaces the list, and load-more asks for the next page and appends it; refreshType tells
 * onPoiSearched which of the two to do. Tapping an entry returns its title and city code as a
 * RESULT_OK result and closes the screen.
 */
package com.dorreno.lib_community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.LocationManager;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.LocationAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AMapLocationActivity extends BaseRxActivity implements PoiSearch.OnPoiSearchListener, OnRefreshListener,OnLoadMoreListener,OnItemClickListener {

    private RecyclerView locationRlv;

    private LocationAdapter locationAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private PoiSearch.Query query;

    private PoiSearch poiSearch;

    /**
     * Page asked for by the next search. It starts at 1, goes back to 1 on refresh and rises by
     * one on each load-more.
     */
    private int pageNum = 1;

    private int pageSize = 15;

    /**
     * Read by onPoiSearched to choose between replacing and appending. Only onRefresh and
     * onLoadMore change it, so the first search after locating counts as a refresh.
     */
    private int refreshType = Const.RefreshType.REFRESH;//1下拉刷新,2上拉加载

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this makes the status bar transparent with dark icons.
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_amap_location;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        locationRlv = findViewById(R.id.location_rlv);
        locationRlv.setLayoutManager(new LinearLayoutManager(this));
        locationAdapter = new LocationAdapter();
        locationAdapter.setOnItemClickListener(this);
        locationRlv.setAdapter(locationAdapter);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The list stays empty until the first location fix arrives and its search returns.
        getLocation();
    }

    private void getLocation() {
        // The loading dialog stays up until either a fix arrives or permission is refused.
        showDialog("");
        PermissionXHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void accept(Boolean granted) {
                if (granted){
                    LocationManager.getLocation(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            hideDialog();
                            Logger.d(TAG,"aMapLocation"+GsonUtil.GsonToString(aMapLocation));
                            // The fix goes into LocationManager's static fields, and getPOISearch
                            // reads them as the centre of every later search.
                            LocationManager.latitude = aMapLocation.getLatitude();
                            LocationManager.longitude = aMapLocation.getLongitude();
                            // Stopping after the first fix keeps later location updates from
                            // starting more searches.
                            LocationManager.mLocationClient.stopLocation();
                            getPOISearch();
                        }
                    });
                }else {
                    hideDialog();
                    showToast(getString(R.string.please_open_location_manifest));
                }
            }
        },Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void getPOISearch() {
        // Each call builds a new query from the current pageNum. The query has no keyword, type or
        // city, so the bound set below decides the area.
        query = new PoiSearch.Query("", "","");
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码
        //构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Searches a circle of radius 1000 around the stored fix, so refresh and load-more reuse
        // the first position and do not locate again.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(LocationManager.latitude, LocationManager.longitude), 1000));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Any code but 1000 is a failed search with no result: the list stays, and a failed
        // load-more gives its page back so the next one asks for it again.
        if (rCode != 1000){
            if (refreshType == Const.RefreshType.LOAD_MORE) pageNum --;
            return;
        }
        // A refresh replaces the list with its page, and a load-more appends its page. For
        // example, after two load-mores the list holds pages 1 to 3, so at most 45 items with a
        // page size of 15.
        if (refreshType == Const.RefreshType.REFRESH){
            locationAdapter.setNewInstance(poiResult.getPois());
        }else {
            locationAdapter.addData(poiResult.getPois());
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        refreshType = Const.RefreshType.REFRESH;
        getPOISearch();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum ++;
        refreshType = Const.RefreshType.LOAD_MORE;
        getPOISearch();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // No header is added to this adapter, so position indexes its data directly.
        PoiItem poiItem = locationAdapter.getData().get(position);
        Intent intent = new Intent();
        // The caller reads the place name under "title" and its city code under "cityCode".
        intent.putExtra("title", poiItem.getTitle());
        intent.putExtra("cityCode", poiItem.getCityCode());
        setResult(RESULT_OK,intent);
        finish();
    }
}
