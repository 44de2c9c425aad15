/*
 * Supplies rows for a ListView-style widget from a list of menu options and marks as selected the
 * row that matches a chosen option. The layout and view ids are resolved by name at runtime
 * through ResUtil. Each new row stores a ViewHolder in its tag so that recycled rows skip those
 * lookups. setSelectedMenuOption only stores the choice and triggers no redraw, so rows reflect it
 * on their next getView.
 */
package com.dorreno.lib_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.model.MenuOptionInfo;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuOptionInfo> mDataList;
    /**
     * Option whose code, or else whose name, decides which row shows as selected. When it is null,
     * no row is selected.
     */
    private MenuOptionInfo mSelectedOptionInfo;

    public MenuListAdapter(Context context, List<MenuOptionInfo> optionInfoList) {
        mContext = context;
        mDataList = optionInfoList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MenuOptionInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId("common_item_menu_option"), null);
            viewHolder.mTvOptionName = convertView.findViewById(ResUtil.getId("tv_option_name"));
            viewHolder.mIvSelectedStatus = convertView.findViewById(ResUtil.getId("iv_status_selected"));
            // Keeping the holder in the tag is what lets the else branch reuse the views it
            // already found.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MenuOptionInfo optionInfo = mDataList.get(position);
        // A null entry skips all binding, so a recycled row keeps the text and state it last
        // showed.
        if (optionInfo != null) {
            viewHolder.mTvOptionName.setText(optionInfo.name);
            if (mSelectedOptionInfo != null) {
                // The code is compared first, ignoring case, so a selected code "A1" marks a row
                // with code "a1". Names are compared only when the selected code is empty.
                if (StringUtils.isNotEmpty(mSelectedOptionInfo.code)) {
                    viewHolder.mTvOptionName.setSelected(mSelectedOptionInfo.code.equalsIgnoreCase(optionInfo.code));
                } else if (StringUtils.isNotEmpty(mSelectedOptionInfo.name)) {
                    viewHolder.mTvOptionName.setSelected(mSelectedOptionInfo.name.equalsIgnoreCase(optionInfo.name));
                } else {
                    // Clearing the state explicitly matters because convertView may still carry
                    // the selected state from another position.
                    viewHolder.mTvOptionName.setSelected(false);
                }
            } else {
                viewHolder.mTvOptionName.setSelected(false);
            }
        }
        return convertView;
    }

    public void setSelectedMenuOption(MenuOptionInfo optionInfo) {
        mSelectedOptionInfo = optionInfo;
    }

    private class ViewHolder {
        private TextView mTvOptionName;
        private ImageView mIvSelectedStatus;
    }
}
