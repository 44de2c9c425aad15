/*
 * Builds a frame view of three tappable rows from an inflated layout and forwards each tap to its
 * own method on the listener passed to the constructor. The click handlers capture the listener
 * instead of a field storing it, so it cannot be replaced after construction.
 */
package com.dorreno.lib_call.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorreno.lib_call.R;
import com.dorreno.lib_call.api.IMTopFuncListener;

public class IMTopFuncView extends FrameLayout {
    private Context context;
    private LinearLayout systemMessage;
    private LinearLayout myFollow;
    private LinearLayout whoWatchMe;

    public IMTopFuncView(Context context, IMTopFuncListener imTopFuncListener) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches the layout to the view and returns this, so the
        // lookups below search the inflated rows.
        View view = LayoutInflater.from(context).inflate(R.layout.view_im_top_func, this);

        systemMessage = view.findViewById(R.id.system_message_ll);
        myFollow = view.findViewById(R.id.my_follow_ll);
        whoWatchMe = view.findViewById(R.id.who_watch_me_ll);

        systemMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imTopFuncListener.onClickSystemMessage();
            }
        });

        myFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imTopFuncListener.onClickMyFollow();
            }
        });

        whoWatchMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imTopFuncListener.onClickWhoWatchMe();
            }
        });
    }

    private void initView() {

    }
}
