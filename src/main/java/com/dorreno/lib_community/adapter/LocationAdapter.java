/*
 * Lists points of interest, one row per PoiItem, in the item_location layout.
 */
package com.dorreno.lib_community.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_community.R;

public class LocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public LocationAdapter() {
        super(R.layout.item_location);
    }

    /**
     * Fills each row with the POI's title and its snippet text.
     */
    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.location_title_tv,item.getTitle());
        helper.setText(R.id.location_context_tv,item.getSnippet());
    }

}
