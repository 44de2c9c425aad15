/*
 * A CountDownTimer that drives a "send again" TextView for SMS codes. While ticking, it shows the
 * remaining whole seconds and keeps the view disabled; on finish, it restores the text and enables
 * the view. The TextView must be set before start(), because both onTick and onFinish use it
 * without a null check. CaptchaUtils.initTimeCount creates and configures instances.
 */
package com.dorreno.lib_common.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.R;

public class TimeCount extends CountDownTimer {
    private TextView mTvCode;
    private String mResendText;
    private int mFlag = 0;//0 重新发送 其他 换绑发送

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated; for example, 59,999 ms shows as 59.
        int seconds = (int) (millisUntilFinished / 1000);
        StringBuffer sb = new StringBuffer();
        // With flag 0 the text reads label(59). Otherwise it reads label(59s), and only the label
        // part is coloured by the span.
        if (mFlag == 0){
            sb.append(ResUtil.getString(R.string.common_sms_send_again)).append("(").append(seconds).append(")");
            SpannableString span = new SpannableString(sb.toString());
            mTvCode.setText(span);
        }else {
            sb.append(ResUtil.getString(R.string.common_sms_send_again_change_bind)).append("(").append(seconds + "s)");
            SpannableString span = new SpannableString(sb.toString());
            span.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_ffb1b1)), 0, ResUtil.getString(R.string.common_sms_send_again_change_bind).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCode.setText(span);
        }
        // Disabling on every tick keeps the view unclickable for the whole countdown.
        mTvCode.setEnabled(false);
    }


    @Override
    public void onFinish() {
        // A custom resend text takes priority; otherwise the label chosen by mFlag is restored.
        if (StringUtils.isNotEmpty(mResendText)) {
            mTvCode.setText(mResendText);
        } else {
            mTvCode.setText(ResUtil.getString(mFlag == 0 ? R.string.common_sms_send_again : R.string.common_sms_send_again_change_bind));
        }
        mTvCode.setEnabled(true);
    }

    public void setTextView(TextView textView) {
        mTvCode = textView;
    }


    public void setResendText(String resendText) {
        mResendText = resendText;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }
}
