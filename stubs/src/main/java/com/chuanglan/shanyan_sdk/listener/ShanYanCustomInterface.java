// Stand-in for ShanYan's custom-view click callback, written for this project
// (see ShanYanUIConfig.Builder.addCustomView and OneKeyLoginManager.clickCustomView).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
