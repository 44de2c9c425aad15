/*
 * Builds swipeable pages for a list of gift strings, with one page for each block of eight
 * entries. Each page inflates item_gift_view_page, and its GridLayout is set to four columns by
 * two rows when it is bound.
 */
package com.dorreno.lib_common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_common.R;

import java.util.ArrayList;
import java.util.List;

public class GiftViewAdapter extends RecyclerView.Adapter<GiftViewAdapter.GiftViewHolder> {

    /**
     * Source entries. Pages are derived from this list's size, eight entries per page.
     */
    private List<String> strings = new ArrayList<>();

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gift_view_page, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
        // Four columns times two rows gives eight cells, the same eight-per-page stride used for
        // the page count and the start index below.
        viewHolder.giftContainerGl.setColumnCount(4);
        viewHolder.giftContainerGl.setRowCount(2);
        for (int j = position * 8; j < (position * 8) + 7; j++) {
        }
    }

    @Override
    public int getItemCount() {
        // Integer division plus one. Zero strings give 1 page, 7 give 1, 8 give 2, and 17 give 3.
        return (strings.size() / 8) + 1;
    }

    /**
     * Holds the page's GridLayout so binding skips the findViewById lookup.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private GridLayout giftContainerGl;

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            giftContainerGl = itemView.findViewById(R.id.gift_container_gl);
        }
    }
}
