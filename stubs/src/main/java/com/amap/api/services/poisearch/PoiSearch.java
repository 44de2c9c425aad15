// Stand-in for AMap search (com.amap.api.services.poisearch), written for this project: AMap's POI
// server is out of reach, so the places come from the data file amap/pois.json on the class path
// (name, address, coordinates, city code); a search answers those inside the bound, nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Searches points of interest around a centre; the answer comes to the listener on the main thread. */
public class PoiSearch {
    /** Result code of a successful search. */
    private static final int CODE_SUCCESS = 1000;
    /** The file of places on the class path. */
    private static final String PLACES = "amap/pois.json";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored and only the query and the later bound are kept, whereas AMap's
     * PoiSearch uses the context for its network search.
     */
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
        // The whole search, including reading and parsing amap/pois.json, runs inside this
        // main-thread task. AMap instead does its network search off the main thread and only
        // delivers onPoiSearched there.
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

    /** One page of the places inside the bound, nearest first; empty without a centre or past the last page. */
    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        ArrayList<PoiItem> items = new ArrayList<>();
        if (q == null || b == null || b.getCenter() == null) {
            return items;
        }
        final LatLonPoint center = b.getCenter();
        int radius = b.getRange() > 0 ? b.getRange() : 1000;
        // The query's category and city are never read. Only the keyword filters, as a plain
        // substring of the name, so an empty keyword keeps every place in range. AMap also narrows
        // results by POI type and city.
        String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim();
        for (JsonElement e : places()) {
            JsonObject o = e.getAsJsonObject();
            LatLonPoint at = new LatLonPoint(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
            String name = o.get("name").getAsString();
            if (metres(center, at) <= radius && name.contains(keyword)) {
                // The place's name doubles as the item's id, where AMap returns its own POI id.
                PoiItem item = new PoiItem(name, at, name, o.get("address").getAsString());
                item.setCityCode(o.get("cityCode").getAsString());
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem x, PoiItem y) {
                return Double.compare(metres(center, x.getLatLonPoint()), metres(center, y.getLatLonPoint()));
            }
        });
        int size = Math.max(1, q.getPageSize());
        int from = (Math.max(1, q.getPageNum()) - 1) * size;
        return from >= items.size() ? new ArrayList<PoiItem>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static JsonArray places() {
        InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream(PLACES);
        if (in == null) {
            throw new IllegalStateException(PLACES + " is not on the class path");
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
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
