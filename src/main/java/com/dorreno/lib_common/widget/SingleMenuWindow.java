package com.dorreno.lib_common.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.adapter.MenuListAdapter;
import com.dorreno.lib_common.model.MenuOptionInfo;

import java.util.List;

/**
 * 底部弹出的单选菜单：标题 + 选项列表 + 取消，选中一项后回调并关闭
 */
public class SingleMenuWindow extends PopupWindow {

    /** 选中回调 */
    public interface Callback {
        void onSelected(MenuOptionInfo info);
    }

    private final Activity mActivity;
    /**
     * The same list given to the adapter, so item-click positions index straight into it.
     */
    private final List<MenuOptionInfo> mMenuList;
    private final MenuListAdapter mAdapter;
    private final TextView mTvTitle;
    private Callback mCallback;

    public SingleMenuWindow(Activity activity, List<MenuOptionInfo> menuList) {
        // Fills the screen with common_popup_single_menu and opens as a focusable PopupWindow
        // holding a title, a ListView of MenuOptionInfo shown by MenuListAdapter, and a cancel
        // button. The caller builds it with the option list, may set the title, the current
        // selection and the callback, and then calls show. Tapping an option closes the window and
        // passes the option to the callback. Cancel, or a tap on the area around the menu block,
        // only closes it.
        super(LayoutInflater.from(activity).inflate(R.layout.common_popup_single_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        mMenuList = menuList;
        View contentView = getContentView();
        mTvTitle = contentView.findViewById(R.id.tv_menu_title);
        ListView listView = contentView.findViewById(R.id.lv_menu_option);
        mAdapter = new MenuListAdapter(activity, menuList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuOptionInfo info = mMenuList.get(position);
                // Dismissed before the callback, so a callback that opens another window runs
                // after this one is gone. A null entry skips the callback, but the window still
                // closes.
                dismiss();
                if (mCallback != null && info != null) {
                    mCallback.onSelected(info);
                }
            }
        });
        // 点取消或菜单外的半透明区域关闭
        contentView.findViewById(R.id.tv_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Making the menu block clickable consumes its taps, so they do not fall through to the
        // content view's dismiss listener.
        contentView.findViewById(R.id.ll_menu_content).setClickable(true);
        // A transparent background drawable is set because on older Android versions PopupWindow
        // handles outside touches only when it has a background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.dialog_enter_exit_style);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // Titles that StringUtils.isNotEmpty rejects hide the title view, so no blank row remains.
        mTvTitle.setVisibility(StringUtils.isNotEmpty(title) ? View.VISIBLE : View.GONE);
    }

    /** 标出当前已选项（按 code，code 为空时按名称匹配） */
    public void setSelectedMenuOption(MenuOptionInfo optionInfo) {
        mAdapter.setSelectedMenuOption(optionInfo);
        // notifyDataSetChanged redraws the rows, so the new selection shows even when the window
        // is already open.
        mAdapter.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** 在界面底部弹出；界面已关闭时不弹 */
    public void show() {
        // Showing a window on a finishing or destroyed activity throws a BadTokenException, so
        // show does nothing then.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // Anchored to the activity's decor view with zero offsets.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
