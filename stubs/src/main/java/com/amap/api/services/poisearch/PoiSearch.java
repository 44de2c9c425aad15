// Stand-in for AMap search (com.amap.api.services.poisearch), written for this project: AMap's POI
// server is out of reach, so the answer is generated: up to 40 points spread inside the search
// bound, the same for the same centre and page, named "<keyword or 附近地点> n", nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** Searches points of interest around a centre; the answer comes to the listener on the main thread. */
public class PoiSearch {
    /** Result code of a successful search. */
    private static final int CODE_SUCCESS = 1000;
    /** Points one centre has, over all pages. */
    private static final int TOTAL_POINTS = 40;
    private static final double METERS_PER_DEGREE = 111320.0;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Runs the search; onPoiSearched follows on the main thread with code 1000. */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult(search(q, b));
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** One page of the points around the bound's centre; empty without a centre or past the last page. */
    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        ArrayList<PoiItem> items = new ArrayList<>();
        if (q == null || b == null || b.getCenter() == null) {
            return items;
        }
        LatLonPoint center = b.getCenter();
        int radius = b.getRange() > 0 ? b.getRange() : 1000;
        int page = Math.max(1, q.getPageNum());
        int size = Math.max(1, q.getPageSize());
        String name = q.getQueryString() == null || q.getQueryString().trim().isEmpty()
                ? "附近地点" : q.getQueryString().trim();
        // The centre turns the whole pattern, so different centres give different points.
        long seed = Math.round(center.getLatitude() * 10000) * 31 + Math.round(center.getLongitude() * 10000);
        double phase = Math.floorMod(seed, 360L);
        double cosLat = Math.max(0.01, Math.cos(Math.toRadians(center.getLatitude())));
        for (int k = (page - 1) * size + 1; k <= Math.min(page * size, TOTAL_POINTS); k++) {
            // Golden-angle spiral: the n-th point lies at radius * sqrt(n / total), so nearer points come first.
            double angle = (phase + k * 137.508) % 360.0;
            int meters = (int) Math.round(radius * 0.95 * Math.sqrt((double) k / TOTAL_POINTS));
            double lat = center.getLatitude() + meters * Math.cos(Math.toRadians(angle)) / METERS_PER_DEGREE;
            double lng = center.getLongitude() + meters * Math.sin(Math.toRadians(angle)) / (METERS_PER_DEGREE * cosLat);
            String direction = DIRECTIONS[(int) Math.round(angle / 45.0) % 8];
            PoiItem item = new PoiItem("poi-" + Long.toHexString(seed) + "-" + k, new LatLonPoint(lat, lng),
                    name + " " + k, direction + "方向约" + meters + "米");
            item.setCityCode(q.getCity() == null ? "" : q.getCity());
            items.add(item);
        }
        return items;
    }

    /** What to search: keyword, category, city code, and the page wanted. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /** A circle around a centre, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    /** Receives search answers. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
