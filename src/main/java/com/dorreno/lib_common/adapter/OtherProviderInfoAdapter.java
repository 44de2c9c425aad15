/*
 * Shows another provider's profile as a fixed sheet of nine rows. Each position maps to one field,
 * with a Chinese label on the left and the value on the right. A null value is replaced by the
 * "**" placeholder. setOtherProviderInfo swaps in a new model and redraws every row. Until it is
 * called, a default-constructed OtherProviderInfo is displayed.
 */
package com.dorreno.lib_common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_common.R;
import com.dorreno.lib_common.model.userInfo.OtherProviderInfo;

public class OtherProviderInfoAdapter extends RecyclerView.Adapter<OtherProviderInfoAdapter.ViewHolder> {
    /**
     * Starts as a default instance so that binding before setOtherProviderInfo has an object to
     * read from.
     */
    private OtherProviderInfo otherProviderInfo = new OtherProviderInfo();

    /**
     * Every switch case dereferences this field, so passing null here makes the next bind throw.
     */
    public void setOtherProviderInfo(OtherProviderInfo otherProviderInfo) {
        this.otherProviderInfo = otherProviderInfo;
        // A full refresh is needed because every row reads from the replaced object.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Shown only when a getter returns null. An empty string is displayed as it is, without
        // the placeholder.
        String notFill = "**";
        // The position fixes the row order: birthday, location, occupation, height, weight, charm
        // area, annual income, education and emotional state.
        switch (position) {
            case 0:
                holder.titleTv.setText("生日：");
                holder.contextTv.setText(otherProviderInfo.getBirthday() != null ? otherProviderInfo.getBirthday() : notFill);
                break;
            case 1:
                holder.titleTv.setText("所在地：");
                holder.contextTv.setText(otherProviderInfo.getAddr() != null ? otherProviderInfo.getAddr() : notFill);
                break;
            case 2:
                holder.titleTv.setText("职业：");
                holder.contextTv.setText(otherProviderInfo.getVocation() != null ? otherProviderInfo.getVocation() : notFill);
                break;
            case 3:
                holder.titleTv.setText("身高：");
                // The unit is appended only to a present value. A height of 170 shows "170cm",
                // while a null height shows "**" with no unit.
                holder.contextTv.setText(otherProviderInfo.getHeight() != null ? otherProviderInfo.getHeight() + "cm" : notFill);
                break;
            case 4:
                holder.titleTv.setText("体重：");
                // Weight follows the same rule as height, with "kg" as the suffix.
                holder.contextTv.setText(otherProviderInfo.getWeight() != null ? otherProviderInfo.getWeight() + "kg" : notFill);
                break;
            case 5:
                holder.titleTv.setText("魅力部位：");
                holder.contextTv.setText(otherProviderInfo.getCharmPart() != null ? otherProviderInfo.getCharmPart() : notFill);
                break;
            case 6:
                holder.titleTv.setText("年收入：");
                holder.contextTv.setText(otherProviderInfo.getAnnualIncome() != null ? otherProviderInfo.getAnnualIncome() : notFill);
                break;
            case 7:
                holder.titleTv.setText("学历：");
                holder.contextTv.setText(otherProviderInfo.getEducation() != null ? otherProviderInfo.getEducation() : notFill);
                break;
            case 8:
                holder.titleTv.setText("情感状态：");
                holder.contextTv.setText(otherProviderInfo.getEmotionalState() != null ? otherProviderInfo.getEmotionalState() : notFill);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // This must match the nine switch cases. A larger count would bind rows that fall through
        // the switch and keep recycled text.
        return 9;
    }

    /**
     * Holds the label and value views of one row, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTv;
        private final TextView contextTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleTv = itemView.findViewById(R.id.other_user_info_title_tv);
            this.contextTv = itemView.findViewById(R.id.other_user_info_context_tv);
        }
    }
}
