// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the message list's adapter: one view type per view holder class, the holder made for each item view.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {
    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    public List<IMMessage> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = NimUIKitImpl.viewHolderOf(data.get(position));
        if (!types.contains(type)) {
            types.add(type);
        }
        return types.indexOf(type);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            MsgViewHolderBase holder = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new Holder(holder.create(parent), holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.message.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase message;

        Holder(android.view.View itemView, MsgViewHolderBase message) {
            super(itemView);
            this.message = message;
        }
    }
}
