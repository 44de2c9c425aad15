/*
 * Lets a user compose and publish a community post with up to 30 characters of text, optional
 * images or a single video, and an optional location. Text edits and media picks update the shared
 * fields content, resList, location and cityCode, and then call isOK to switch the publish
 * button's state. With media attached, publishing runs from onClick through uploadFile, which
 * uploads the local paths and stores the returned URLs in urlList. It then reaches
 * releaseCommunityRequest, which pairs those URLs with the resList types and posts everything.
 * With no media, onClick goes straight to the request, and the media and location pickers report
 * back through onActivityResult.
 */
package com.dorreno.lib_community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.BaseResp;
import com.dorreno.lib_base.base.resp.ListResp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.GsonUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.SpacesItemDecoration;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_base.widget.MaxTextLengthFilter;
import com.dorreno.lib_common.api.SelectResCallback;
import com.dorreno.lib_common.model.dynamic.vo.DynamicFileVo;
import com.dorreno.lib_common.utils.DownloadUploadUtils;
import com.dorreno.lib_common.widget.dialog.SelectResDialog;
import com.dorreno.lib_community.R;
import com.dorreno.lib_community.adapter.ReleaseResAdapter;
import com.dorreno.lib_community.api.ReleaseResCallback;
import com.dorreno.lib_community.http.RetrofitServiceUtils;
import com.dorreno.lib_community.model.ResInfo;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is passed to ReleaseResAdapter as its ReleaseResCallback, so addRes and delRes are
 * the hooks that adapter can call.
 */
public class ReleaseCommunityActivity extends BaseRxActivity implements View.OnClickListener, ReleaseResCallback {
    private TextView backTv;
    private TextView publicDynamicTv;
    private TextView publicNumContextTv;
    private TextView locationTv;
    private TextView locationCleanTv;
    private LinearLayout addLocationLl;
    private EditText publicContextEt;
    private RecyclerView dynamicRlv;
    private ReleaseResAdapter releaseResAdapter;
    /**
     * Request code for the map location picker, matched again in onActivityResult.
     */
    private final int GET_LOCATION_RESULT = 100;
    /**
     * Selected local media in display order: photos are appended, while a video replaces
     * everything.
     */
    private List<ResInfo> resList = new ArrayList<>();
    /**
     * Uploaded file URLs, where index i must match index i of resList when the post is built.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * Empty defaults mean a post with no text or location still sends empty strings for them.
     */
    private String content = "";
    private String location = "";
    private String cityCode = "";

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForImageView(this, null);
        UITools.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_release_community;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // bindView must run first, because setUI and initRlv use the views it looks up.
        bindView();

        setUI();

        initRlv();
    }

    private void setUI() {
        //发布动态
        publicContextEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, 30)});
        //发布动态内容
        publicContextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit refreshes the shared content, the counter (for example "12/30" after
                // 12 characters) and the publish button state.
                content = charSequence.toString();
                publicNumContextTv.setText(content.length() + "/30");
                isOK();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Chosen media are shown in a three-column grid with 10dp spacing.
        dynamicRlv.setLayoutManager(new GridLayoutManager(this, 3));
        releaseResAdapter = new ReleaseResAdapter(this);
        dynamicRlv.setAdapter(releaseResAdapter);
        dynamicRlv.addItemDecoration(new SpacesItemDecoration(ResUtil.dp2Px(this, 10), ResUtil.dp2Px(this, 10)));
    }

    private void bindView() {
        backTv = findViewById(R.id.back_tv);
        publicDynamicTv = findViewById(R.id.public_dynamic_tv);
        publicNumContextTv = findViewById(R.id.num_context_tv);
        locationTv = findViewById(R.id.location_tv);
        locationCleanTv = findViewById(R.id.location_clean_tv);
        addLocationLl = findViewById(R.id.add_location_ll);
        publicContextEt = findViewById(R.id.public_context_et);
        dynamicRlv = findViewById(R.id.dynamic_rlv);

        backTv.setOnClickListener(this);
        publicDynamicTv.setOnClickListener(this);
        addLocationLl.setOnClickListener(this);
        locationCleanTv.setOnClickListener(this);
    }

    private void initRlv() {
        dynamicRlv.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the fields set in bindView.
        if (view == backTv) {
            finish();
        } else if (view == addLocationLl) {
            // Opens the map location picker for a result, and onActivityResult reads the title and
            // cityCode it returns.
            ARouter.getInstance().build(Const.ARouterAddress.AMAP_LOCATION_ACTIVITY)
                    .navigation(this, GET_LOCATION_RESULT);
        } else if (view == locationCleanTv) {
            // Clearing resets both the shown text and the values sent with the post.
            location = "";
            cityCode = "";
            locationTv.setText("");
        } else if (view == publicDynamicTv) {
            // isOK stops posts that have neither text nor media, and it also refreshes the button
            // state.
            if (!isOK()) {
                showToast("不能发布空白内容");
                return;
            }

            // With media, the files upload first and releaseCommunityRequest runs from the upload
            // success callback once the URLs exist.
            if (resList.size() > 0) {
                uploadFile(resList);
            } else {
                releaseCommunityRequest();
            }
        }
    }

    private void releaseCommunityRequest() {
        // Builds one DynamicFileVo per selected item, taking the URL from urlList and the type
        // from resList at the same index. For example, two photos give two entries, each with the
        // IMAGE type.
        List<DynamicFileVo> dynamicFileVoList = new ArrayList<>();
        for (int i = 0; i < resList.size(); i++) {
            DynamicFileVo vo = new DynamicFileVo();
            vo.setUrl(urlList.get(i));
            vo.setFileType(resList.get(i).getType());
            dynamicFileVoList.add(vo);
        }
        String dynamicFileVoJsonStr = GsonUtil.GsonToString(dynamicFileVoList);

        // The media list is sent as a JSON string together with content, location and cityCode.
        request(RetrofitServiceUtils.getCommunityService().releaseDynamic(APIContext.getInstance().getReleaseDynamicUrl(), HttpUtil.getReleaseDynamicMap(content, dynamicFileVoJsonStr, location, cityCode)), new RestSubscriberListener<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // Only a success code hides the dialog, shows the toast and closes the screen.
                if (baseResp.getCode() != Const.GlobalData.SUCCESS_CODE) {
                    return;
                }

                // This hides the progress dialog that uploadFile opened when media were uploaded.
                hideDialog();
                showToast("发布动态成功");
                finish();
            }

            @Override
            public void onFail(int errorNo) {
                super.onFail(errorNo);
                hideDialog();
            }
        });
    }

    @Override
    public void addRes() {
        // Storage and camera permissions are all needed before the picker dialog opens, and a
        // denied request only shows a toast.
        if (PermissionXHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            showSelectResDialog();
        } else {
            PermissionXHelper.requestPermissions(this, new PermissionCallback() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        showSelectResDialog();
                    } else {
                        showToast("请同意开启权限");
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    private void showSelectResDialog() {
        SelectResDialog selectResDialog = new SelectResDialog();
        selectResDialog.setSelectResCallback(new SelectResCallback() {
            @Override
            public void selectPicture() {
                // The photo limit is whatever remains of nine: with 3 items already chosen, the
                // picker allows 6.
                UITools.selectMatisseImages(ReleaseCommunityActivity.this, MimeType.ofImage(), 9 - resList.size(), Const.ActivityReqCode.GET_PHOTO);
            }

            @Override
            public void selectVideo() {
                // Only one video can be picked.
                UITools.selectMatisseImages(ReleaseCommunityActivity.this, MimeType.ofVideo(), 1, Const.ActivityReqCode.GET_VIDEO);
            }
        });
        selectResDialog.show(getFragmentManager(), "");
    }

    @Override
    public void delRes(View view, int position) {
        // position indexes resList directly, and the adapter is then refreshed with the same list.
        resList.remove(position);
        releaseResAdapter.setResList(resList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == Const.ActivityReqCode.GET_PHOTO) {
                // 图片选择结果
                List<String> selectedPaths = Matisse.obtainPathResult(data);
                for (String path : selectedPaths) {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setPath(path);
                    resInfo.setType(Const.DynamicFileType.IMAGE);
                    // Photos are added to the end of the current selection.
                    resList.add(resInfo);
                }
                releaseResAdapter.setResList(resList);
                isOK();
            } else if (requestCode == Const.ActivityReqCode.GET_VIDEO) {
                // 视频选择结果
                List<String> selectedPaths = Matisse.obtainPathResult(data);
                // A video pick clears earlier items, so a video is always posted on its own.
                resList.clear();
                for (String path : selectedPaths) {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setPath(path);
                    resInfo.setType(Const.DynamicFileType.VIDEO);
                    resList.add(resInfo);
                }
                releaseResAdapter.setResList(resList);
                isOK();
            } else if (requestCode == GET_LOCATION_RESULT) {
                // 高德地图
                if (data == null) {
                    return;
                }
                // The picker returns the place name as "title" plus a city code, and both are sent
                // with the post.
                location = data.getStringExtra("title");
                cityCode = data.getStringExtra("cityCode");

                locationTv.setText(location);
            }
        }
    }

    /**
     * A post is allowed when there is media or any text at all. The result also sets the publish
     * button's selected state, so callers use it both as a check and as a UI refresh.
     */
    private boolean isOK() {
        boolean isOK;
        if (resList.size() > 0 || content.length() > 0) {
            isOK = true;
        } else {
            isOK = false;
        }

        publicDynamicTv.setSelected(isOK);
        return isOK;
    }

    public void uploadFile(List<ResInfo> resInfoList) {
        // Paths are collected in resList order so the returned URLs can be paired back by index.
        List<String> filePathList = new ArrayList<>();
        for (ResInfo vo : resInfoList) {
            filePathList.add(vo.getPath());
        }

        Logger.d(TAG, filePathList.toString());
        // The dialog stays open through releaseCommunityRequest, which hides it in both its
        // success and failure paths.
        showDialog("正在上传资源文件 ");
        DownloadUploadUtils.upload(this, APIContext.getInstance().getUploadFileUrl(), filePathList, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onSuccess(ListResp<String> uploadFileResp) {
                Logger.d(TAG, "uploadFile");
                // Replaces urlList with the server's URLs, which releaseCommunityRequest then
                // reads by resList index.
                urlList = uploadFileResp.getData();
                releaseCommunityRequest();
            }

            @Override
            public void onFail(int errorNo, String msg) {
                super.onFail(errorNo, msg);
                Logger.d(TAG, "uploadFile = " + msg);
                // On failure nothing is posted and the selection is kept, so the user can try
                // again.
                hideDialog();
                showToast("上传资源文件失败");
            }

            @Override
            public void onProgress(long total, long current, String url) {
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }
}
