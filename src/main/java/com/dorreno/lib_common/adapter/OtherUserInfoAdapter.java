/*
 * Shows another user's profile as a fixed nine-row sheet. It reuses the same item layout and
 * labels as the provider sheet but reads from OtherUserInfo, whose getters differ for occupation,
 * charm area and emotional state. Each position maps to one field, and any null value shows as
 * "**". setOtherUserInfo replaces the model and redraws all rows.
 */
package com.dorreno.lib_common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreno.lib_common.R;
import com.dorreno.lib_common.model.userInfo.OtherUserInfo;

public class OtherUserInfoAdapter extends RecyclerView.Adapter<OtherUserInfoAdapter.ViewHolder> {
    /**
     * A default instance lets rows bind before any user data arrives.
     */
    private OtherUserInfo otherUserInfo = new OtherUserInfo();

    public void setOtherUserInfo(OtherUserInfo otherUserInfo) {
        this.otherUserInfo = otherUserInfo;
        // All nine rows depend on this object, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Used in place of any value whose getter returns null. An empty string is not replaced.
        String notFill = "**";
        // Row order is birthday, location, profession, height, weight, charm position, annual
        // income, education and marriage status.
        switch (position) {
            case 0:
                holder.titleTv.setText("生日：");
                holder.contextTv.setText(otherUserInfo.getBirthday() != null ? otherUserInfo.getBirthday() : notFill);
                break;
            case 1:
                holder.titleTv.setText("所在地：");
                holder.contextTv.setText(otherUserInfo.getAddr() != null ? otherUserInfo.getAddr() : notFill);
                break;
            case 2:
                holder.titleTv.setText("职业：");
                holder.contextTv.setText(otherUserInfo.getProfession() != null ? otherUserInfo.getProfession() : notFill);
                break;
            case 3:
                holder.titleTv.setText("身高：");
                // A height of 165 renders as "165cm". A null height renders as "**" with no unit.
                holder.contextTv.setText(otherUserInfo.getHeight() != null ? otherUserInfo.getHeight() + "cm" : notFill);
                break;
            case 4:
                holder.titleTv.setText("体重：");
                holder.contextTv.setText(otherUserInfo.getWeight() != null ? otherUserInfo.getWeight() + "kg" : notFill);
                break;
            case 5:
                holder.titleTv.setText("魅力部位：");
                holder.contextTv.setText(otherUserInfo.getCharmPosition() != null ? otherUserInfo.getCharmPosition() : notFill);
                break;
            case 6:
                holder.titleTv.setText("年收入：");
                holder.contextTv.setText(otherUserInfo.getAnnualIncome() != null ? otherUserInfo.getAnnualIncome() : notFill);
                break;
            case 7:
                holder.titleTv.setText("学历：");
                holder.contextTv.setText(otherUserInfo.getEducation() != null ? otherUserInfo.getEducation() : notFill);
                break;
            case 8:
                holder.titleTv.setText("情感状态：");
                // The label reads "emotional state", but the value comes from getMarriageStatus.
                holder.contextTv.setText(otherUserInfo.getMarriageStatus() != null ? otherUserInfo.getMarriageStatus() : notFill);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Kept equal to the number of switch cases above.
        return 9;
    }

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
