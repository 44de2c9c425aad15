/*
 * Renders each function row as an icon, a content image and a title, and for the wallet and
 * chat-card rows also fills the content text from values cached in the adapter. The fragments push
 * those values in through setUserInfo, which stores the balance and card count and then redraws
 * every row. setProviderInfo only redraws. Rows whose code matches neither constant get no content
 * text from convert.
 */
package com.dorreno.lib_mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_common.model.mian.vo.TabVo;
import com.dorreno.lib_mine.R;
import com.dorreno.lib_mine.model.ProviderCenterInfo;
import com.dorreno.lib_mine.model.UserCenterInfo;

public class MineFunctionAdapter extends BaseQuickAdapter<TabVo, BaseViewHolder> {

    /**
     * Both start at zero, so rows bound before setUserInfo is called show "0.0" and "0张".
     */
    private double userBalance;
    private int chatCard;

    public MineFunctionAdapter() {
        super(R.layout.item_mine_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabVo item) {

        ImageView functionIconIv = helper.getView(R.id.function_icon_iv);
        ImageView functionContentIv = helper.getView(R.id.function_content_icon_iv);

        ImageUtil.display(functionIconIv, item.getIcon());
        ImageUtil.display(functionContentIv, item.getIconActive());
        helper.setText(R.id.function_title_tv, item.getTitle());

        // getCode() must be non-null here or equals throws. The balance is a double joined to an
        // empty string, so 12.5 shows as "12.5" and 10 shows as "10.0".
        if (item.getCode().equals(Const.FunctionCode.FUNCTION_WALLET))
            helper.setText(R.id.function_content_tv, userBalance + "");

        if (item.getCode().equals(Const.FunctionCode.FUNCTION_CHAT_CARD))
            helper.setText(R.id.function_content_tv, chatCard + "张");
    }

    /**
     * userCenterInfo must be non-null; the redraw that follows is what shows the new values on
     * rows already bound.
     */
    public void setUserInfo(UserCenterInfo userCenterInfo) {
        this.userBalance = userCenterInfo.getUserBalance();
        this.chatCard = userCenterInfo.getChatCard();
        notifyDataSetChanged();
    }

    public void setProviderInfo(ProviderCenterInfo providerCenterInfo) {
        notifyDataSetChanged();
    }
}
