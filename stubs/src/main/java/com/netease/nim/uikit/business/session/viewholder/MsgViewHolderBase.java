// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// one message in the list: the content from getContentResId, on the right when sent, on the left when received.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The item's view, holding the content. */
    protected View view;
    protected IMMessage message;
    private View content;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract int getContentResId();

    /** Finds the content's views, once per item view. */
    public abstract void inflateContentView();

    public abstract void bindContentView();

    protected View inflateContent(ViewGroup item) {
        return LayoutInflater.from(context).inflate(getContentResId(), item, false);
    }

    public View create(ViewGroup parent) {
        context = parent.getContext();
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = inflateContent(item);
        item.addView(content);
        view = item;
        inflateContentView();
        return item;
    }

    /**
     * Only the content is placed, left or right; no avatar, name, time or send state is drawn,
     * unlike the UIKit's holder, which shows them around the content.
     */
    public void bind(IMMessage message) {
        this.message = message;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = message.getDirect() == MsgDirectionEnum.Out ? Gravity.END : Gravity.START;
        content.setLayoutParams(params);
        bindContentView();
    }
}
