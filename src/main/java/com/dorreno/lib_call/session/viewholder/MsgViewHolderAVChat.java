package com.dorreno.lib_call.session.viewholder;

import android.widget.TextView;

import com.dorreno.lib_call.R;
import com.dorreno.lib_call.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * Message-list view holder that shows a voice or video call record. inflateContentView must run
 * before bindContentView, because it finds the two text views that binding fills. Binding casts
 * the attachment to AVChatAttachment, picks an icon from chatType and message direction, and sets
 * chatContentDesc as the text.
 */
public class MsgViewHolderAVChat extends MsgViewHolderBase {

    private TextView chatTypeTv;
    private TextView chatContentTv;

    private AVChatAttachment avChatAttachment;

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.view_avchat;
    }

    @Override
    public void inflateContentView() {
        chatTypeTv = view.findViewById(R.id.chat_type);
        chatContentTv = view.findViewById(R.id.chat_content);

    }

    @Override
    public void bindContentView() {
        // With no attachment, binding stops here, and the reused views keep whatever they last
        // showed.
        if (message.getAttachment()==null){
            return;
        }
        // This cast assumes only AVChat messages are routed to this holder; any other attachment
        // type throws ClassCastException.
        avChatAttachment = (AVChatAttachment) message.getAttachment();
        // 内容显示
        if (message.getDirect() == MsgDirectionEnum.Out) {
            // chatType 0 picks the voice icon, and any other value, such as 1, picks video.
            // Outgoing messages use the "me" drawables and incoming ones the "other" drawables.
            chatTypeTv.setBackgroundResource(avChatAttachment.getAvModel().getChatType()==0?R.drawable.icon_im_voice_me:R.drawable.icon_im_video_me);
        } else {
            chatTypeTv.setBackgroundResource(avChatAttachment.getAvModel().getChatType()==0?R.drawable.icon_im_voice_other:R.drawable.icon_im_video_other);
        }
        chatContentTv.setText(avChatAttachment.getAvModel().getChatContentDesc());
    }


}
