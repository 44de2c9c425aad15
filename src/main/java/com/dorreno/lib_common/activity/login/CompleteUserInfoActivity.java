/*
 * Collects the profile fields a new user must supply (an avatar, a nickname and a birthday) plus
 * an optional invite code, and submits them. The avatar arrives through a permission check, the
 * Matisse picker, a UCrop crop and an upload, or through a random dictionary pick. The nickname
 * comes from the text watcher or a random pick, and the birthday from a date picker. Each of these
 * three paths ends in canFinish, which lights the finish button. The finish handler checks the
 * three fields again before completeInfoRequest posts them and routes on the returned status code.
 * The avatar is also saved in MMKV so that reopening the screen restores it.
 */
package com.dorreno.lib_common.activity.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.dorreno.lib_base.base.BaseRxActivity;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.base.resp.ListResp;
import com.dorreno.lib_base.config.PlatformConfig;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PermissionCallback;
import com.dorreno.lib_base.helper.PermissionXHelper;
import com.dorreno.lib_base.http.APIContext;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.http.ReqProgressCallBack;
import com.dorreno.lib_base.rx.RestSubscriberListener;
import com.dorreno.lib_base.utils.DateUtils;
import com.dorreno.lib_base.utils.FileUtils;
import com.dorreno.lib_base.utils.ImageUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_base.utils.PickUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.UITools;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.db.UserInfoRecord;
import com.dorreno.lib_common.http.RetrofitServiceUtils;
import com.dorreno.lib_common.model.dictionary.DictionaryInfo;
import com.dorreno.lib_common.model.userInfo.CompleteInfo;
import com.dorreno.lib_common.utils.DownloadUploadUtils;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompleteUserInfoActivity extends BaseRxActivity implements View.OnClickListener {
    ImageView mFaceIv;
    TextView mFaceRandomTv;

    EditText mNickEt;
    TextView mNickRandomTv;

    LinearLayout mChooseAgeLl;
    TextView mAgeTv;

    EditText mInviteEt;
    TextView mFinishTv;

    /**
     * Request code that sends the Matisse picker result in onActivityResult to cropChooseImage.
     */
    private final int SELECT_HEAD_IMAGE = 100;
    /**
     * Avatar location as returned by the upload or by the random dictionary lookup; setHead also
     * writes it to MMKV under "user_face".
     */
    private String mFace;
    private String mName;
    private String mBirthday;
    /**
     * Starts as an empty string, so the request receives "" rather than null when the invite box
     * is never edited.
     */
    private String mInviteCode = "";


    @Override
    protected int getLayoutId() {
        return R.layout.lib_common_activity_complete_user_info;
    }

    @Override
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findView();
        loadUI();
        initEtListener();
    }

    private void initEtListener() {
        mNickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Trimmed, so a nickname of only spaces stays empty and keeps the finish check
                // failing.
                mName = charSequence.toString().trim();
                canFinish();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mInviteEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The invite code is optional, so unlike the nickname it does not call canFinish.
                mInviteCode = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void canFinish() {
        // Only ever sets the button to selected; clearing a field later leaves it lit, and the
        // finish handler checks each field again on its own.
        if (StringUtils.isNotEmpty(mFace) && StringUtils.isNotEmpty(mName) && StringUtils.isNotEmpty(mBirthday)) {
            mFinishTv.setSelected(true);
        }
    }

    private void loadUI() {
        UserInfoRecord userInfoRecord = UserContext.getUserInfo();
        // The random avatar and nickname buttons show only when the stored user record has sex 1.
        mFaceRandomTv.setVisibility(userInfoRecord.sex == 1 ? View.VISIBLE : View.GONE);
        mNickRandomTv.setVisibility(userInfoRecord.sex == 1 ? View.VISIBLE : View.GONE);
        // Restores an avatar saved by setHead on an earlier visit; setHead also runs canFinish
        // again.
        String tempFacePath = MmkvUtils.getString("user_face", "");
        if (StringUtils.isNotEmpty(tempFacePath)) {
            setHead(tempFacePath);
        }
    }

    private void findView() {
        mFaceIv = findViewById(R.id.face_iv);
        mFaceRandomTv = findViewById(R.id.face_random_tv);
        mNickRandomTv = findViewById(R.id.nick_random_tv);
        mFinishTv = findViewById(R.id.finish_tv);
        mNickEt = findViewById(R.id.nick_et);

        mChooseAgeLl = findViewById(R.id.choose_age_ll);
        mAgeTv = findViewById(R.id.age_tv);
        mInviteEt = findViewById(R.id.invite_code_et);

        mFaceIv.setOnClickListener(this);
        mFaceRandomTv.setOnClickListener(this);
        mNickRandomTv.setOnClickListener(this);
        mChooseAgeLl.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.face_iv) {
            checkCameraPermission();
        } else if (id == R.id.face_random_tv) {
            randomRequest("avatar");
        } else if (id == R.id.nick_random_tv) {
            randomRequest("nick_name");
        } else if (id == R.id.choose_age_ll) {
            showTimePicker();
        } else if (id == R.id.finish_tv) {
            // Checks run in the order avatar, name, birthday, so only the first missing field is
            // reported.
            if (StringUtils.isEmpty(mFace)) {
                showToast(R.string.please_select_face);
                return;
            }
            if (StringUtils.isEmpty(mName)) {
                showToast(R.string.please_input_name);
                return;
            }
            if (StringUtils.isEmpty(mBirthday)) {
                showToast(R.string.please_select_birthday);
                return;
            }
            //发送请求
            completeInfoRequest();
        }
    }

    private void showTimePicker() {
        // Both the confirm callback and the scroll-change callback write mBirthday, so just
        // scrolling the wheels fills in the birthday. Dates are formatted as yyyy-MM-dd; for
        // example, 1 May 2000 becomes "2000-05-01".
        PickUtil.showTimePicker(this, "请选择你的生日", 2, DateUtils.getYearsAgoTime(-18), DateUtils.getYearsTime(-100), DateUtils.getYearsTime(-18), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                mBirthday = DateUtils.dateToString("yyyy-MM-dd", date.getTime());
                mAgeTv.setText(mBirthday);
                canFinish();
            }
        }, new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                mBirthday = DateUtils.dateToString("yyyy-MM-dd", date.getTime());
                mAgeTv.setText(mBirthday);
                canFinish();
            }
        });
    }

    private void checkCameraPermission() {
        // Camera, read-storage and write-storage must all be granted already for the picker to
        // open directly; otherwise they are requested, and a denial does nothing.
        if (PermissionXHelper.checkPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            choosePhotos();
        } else {
            requestCameraPermission();
        }
    }

    private void choosePhotos() {
        // Allows images only and at most one selection, with SELECT_HEAD_IMAGE as the request
        // code.
        UITools.selectMatisseImages(this, MimeType.ofImage(), 1, SELECT_HEAD_IMAGE);
    }

    private void requestCameraPermission() {
        PermissionXHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    choosePhotos();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns no Intent, so null data ends handling before either
        // branch.
        if (data == null) return;
        if (requestCode == SELECT_HEAD_IMAGE) {
            cropChooseImage(data);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The cropped file's local path is wrapped in a one-element list because the upload
            // helper takes a list.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) return;
            List<String> images = new ArrayList<>();
            String path = resultUri.getPath();
            images.add(path);
            uploadFile(images);
        }
    }

    private void cropChooseImage(Intent data) {
        List<Uri> uris = Matisse.obtainResult(data);

        if (uris == null || uris.size() == 0) return;
        Bitmap bm = null;
        try {
            // The whole bitmap is decoded just to read its size; anything wider or taller than
            // 8000 px, such as 9000 x 4000, is rejected before cropping.
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uris.get(0));
            if (bm.getWidth() > 8000 || bm.getHeight() > 8000) {
                showToast("图片过大,请重新选择");
                return;
            }
            // The crop writes into a new output file; if FileUtils returns null, no crop starts
            // and nothing is shown.
            File outImg = FileUtils.getOutputImageFile(this);
            if (outImg != null) {
                UITools.cropImage(uris.get(0), Uri.fromFile(outImg), 0, 0, this);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A decoding error is shown to the user as the raw exception text.
            showToast(e.toString());
        }
    }

    public void uploadFile(List<String> reqList) {
        Logger.d(TAG, reqList.toString());
        // The dialog stays up until the upload succeeds or fails; both callbacks hide it.
        showDialog("正在上传头像");
        DownloadUploadUtils.upload(this, APIContext.getInstance().getUploadFileUrl(), reqList, new ReqProgressCallBack<ListResp<String>>() {
            @Override
            public void onProgress(long total, long current, String path) {
            }

            @Override
            public void onSuccess(ListResp<String> data) {
                Logger.d(TAG, "uploadFile");

                // Only the first entry of the returned list becomes the avatar, matching the
                // single file sent.
                List<String> head = data.getData();
                setHead(head.get(0));
                hideDialog();

            }

            @Override
            public void onFail(int failType, String msg) {
                super.onFail(failType, msg);
                hideDialog();
                showToast("头像上传失败");
            }
        });
    }

    private void setHead(String facePath) {
        mFace = facePath;
        // Saving under "user_face" lets loadUI restore the avatar when the screen is opened again.
        MmkvUtils.putString("user_face", facePath);
        // Shows the avatar with a corner radius of 40.
        ImageUtil.displayWithRadius(mFaceIv, mFace, 40);
        canFinish();
    }

    private void completeInfoRequest() {
        showDialog("");
        // Sends the name, avatar, birthday and invite code to the same complete-info URL the sex
        // screen uses; request() delivers the reply to this listener.
        request(RetrofitServiceUtils.getCommonService().completeInfo(APIContext.getInstance().getCompleteInfoUrl(), HttpUtil.getCompleteInfoMap(mName, mFace, mBirthday, mInviteCode)),
                new RestSubscriberListener<DataResp<CompleteInfo>>() {
                    @Override
                    public void onSuccess(DataResp<CompleteInfo> response) {
                        hideDialog();
                        // 4000 only shows the phone error tip, and other non-success codes are
                        // only logged; in both cases the dialog is already hidden.
                        if (response.getCode() == 4000) {
                            showToast(R.string.common_phone_error_tip);
                        } else if (response.getCode() == Const.GlobalData.SUCCESS_CODE) {
                            CompleteInfo info = response.getData();
                            if (info == null) return;
                            // The returned user type is saved as a string under "sex" in
                            // PlatformConfig and also in SystemConfig.userType.
                            PlatformConfig.setValue("sex", info.getUserType() + "");
                            SystemConfig.userType = info.getUserType();
                            // The next launch reads the saved status to decide where to go.
                            UserContext.getUserInfo().statusCode = info.getStatusCode();
                            UserContext.getUserInfo().save();
                            // Unlike on the sex screen, 6003 here opens the sex screen and 6004
                            // only shows a tip, while 6002 still opens the main screen.
                            switch (info.getStatusCode()) {
                                case 6002:
                                    //已注册&完成信息,则跳转到app主页
                                    aRouterJump("/app/main_activity");
                                    break;
                                case 6003:
                                    aRouterJump("/common/complete_sex_activity");
                                    break;
                                case 6004:
                                    showToast(R.string.common_third_login_tip);
                                    break;
                                default:
                                    showToast(R.string.common_third_login_tip);
                                    break;
                            }
                        } else {
                            Logger.d(TAG, "complete error: " + response.getCode());
                        }

                    }

                    @Override
                    public void onFail(int code) {
                        super.onFail(code);
                        hideDialog();
                    }
                }
        );
    }


    //随机
    private void randomRequest(String dictType) {
        showDialog("");
        // dictType selects what the server looks up, "avatar" or "nick_name"; the label of the
        // returned entry is used directly as the avatar location or as the nickname.
        request(RetrofitServiceUtils.getCommonService().queryDictionary(APIContext.getInstance().getQueryDictionaryUrl(), HttpUtil.getQueryDictionaryMap(dictType)),
                new RestSubscriberListener<DataResp<DictionaryInfo>>() {
                    @Override
                    public void onSuccess(DataResp<DictionaryInfo> response) {
                        hideDialog();
                        // A non-success reply is dropped without any message; only the dialog is
                        // closed.
                        if (response.getCode() != Const.GlobalData.SUCCESS_CODE) {
                            return;
                        }
                        DictionaryInfo dictionaryInfo = response.getData();
                        if (dictionaryInfo == null) return;
                        switch (dictType) {
                            case "avatar":
                                setHead(dictionaryInfo.getDictLabel());
                                break;
                            case "nick_name":
                                // setText fires the nickname watcher, which overwrites mName with
                                // the trimmed text and calls canFinish; for example, a label " Ace
                                // " ends up as "Ace".
                                mName = dictionaryInfo.getDictLabel();
                                mNickEt.setText(mName);
                                canFinish();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        super.onFail(code);
                        hideDialog();
                    }
                }
        );
    }

    //监听物理按键
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Same double-press exit as the sex screen: a press more than 2000 ms after the last
            // recorded one only warns and consumes the key, and a second press within that window
            // calls BaseApp.exitApp() before falling through to super.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            }
            BaseApp.exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }
}
