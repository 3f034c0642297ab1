/*
 * Phone-number and third-party login screen, all of whose successful paths finish by publishing
 * the user model as RxBus event 1003. On the phone path, the code button asks the server for an
 * SMS and, only when that succeeds, starts a 60-second countdown that keeps the button disabled.
 * The login button then sends the number and code to the server. On the social path, SocialHelper
 * returns platform info for "WECHAT" or "QQ", which is exchanged with the server for a user model.
 * Both paths meet in onLoginEvent: a user with no nickname is sent to EditActivity first, and its
 * result comes back through onActivityResult. One lazily created progress dialog is shared by all
 * paths, and failures end in a toast plus UmUtil analytics events.
 */
package com.prinotia.resshare.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cherish.sdk.social.SocialHelper;
import com.cherish.sdk.social.callback.SocialLoginCallback;
import com.cherish.sdk.social.entities.ThirdInfoEntity;
import com.prinotia.resshare.R;
import com.prinotia.resshare.http.BaseObserver;
import com.prinotia.resshare.http.DefaultScheduler;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.http.SimpleObserver;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.rxbus.RxBus;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.util.ShareUtils;
import com.prinotia.resshare.util.ToastUtil;
import com.prinotia.resshare.util.UmConst;
import com.prinotia.resshare.util.UmUtil;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.PresenterCustom;
import com.xslczx.mvpcustom.view.ViewCustom;

@CreatePresenter(PresenterCustom.class)
public class UserLoginActivity extends BaseMvpActivity<ViewCustom, PresenterCustom> implements ViewCustom, View.OnClickListener, UmConst {

    /**
     * Marks the EditActivity request, so onActivityResult can tell its result apart from the
     * results it forwards to SocialHelper.
     */
    private static final int REQUEST_CODE = 100;
    private TextView btnCode;
    private EditText etCode;
    private EditText etPhone;
    private SweetAlertDialog pDialog;
    /**
     * Created in setUpView and cancelled in onDestroy, so setUpView has to run before the activity
     * is destroyed.
     */
    private TimeCount timeCount;

    /**
     * Uses startActivity, not startActivityForResult, so the caller learns the outcome only from
     * RxBus event 1003.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void setUpView() {
        ImageView mQQIv = (ImageView) findViewById(R.id.btn_login_qq);
        ImageView mWeiXinIv = (ImageView) findViewById(R.id.btn_login_wx);
        btnCode = (TextView) findViewById(R.id.btn_get_code);
        etCode = (EditText) findViewById(R.id.et_input_code);
        etPhone = (EditText) findViewById(R.id.et_input_phone);
        ImageView btnLogin = (ImageView) findViewById(R.id.btn_login);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);

        btnCode.setOnClickListener(this);
        mWeiXinIv.setOnClickListener(this);
        mQQIv.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Counts 60 seconds in 1-second ticks. Each tick rewrites the button label, and onFinish
        // restores it.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer write to btnCode once the activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                // The number is passed untrimmed here, while the login button trims both fields,
                // so surrounding spaces count toward the length check.
                getLoginSms(etPhone.getText().toString());
                break;
            case R.id.btn_login:
                login(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                break;
            case R.id.btn_login_qq:
                loginQQ();
                break;
            case R.id.btn_login_wx:
                loginWX();
                break;
        }
    }

    /**
     * Drives the SMS button: it is disabled with a seconds-left label while counting and
     * re-enabled with the original label at the end.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("发送验证码");
            btnCode.setEnabled(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value. For example, 59500 ms left shows 59 and 999 ms
            // shows 0.
            btnCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            btnCode.setEnabled(false);

        }
    }

    /**
     * Rejects an empty number and any number shorter than 11 characters, while longer input
     * passes. The countdown starts only on success, so a failed request leaves the button enabled
     * for a retry.
     */
    private void getLoginSms(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (phoneNum.length() < 11) {
            ToastUtil.showToast(this, "请输入正确的手机号");
        } else {
            ServerApi.getLoginSms(phoneNum)
                    .compose(DefaultScheduler.getDefaultTransformer())
                    .subscribe(new SimpleObserver() {
                        @Override
                        public void onSuccess() {
                            etCode.requestFocus();
                            timeCount.start();
                            ToastUtil.showToast(UserLoginActivity.this, "发送成功");
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            ToastUtil.showToast(UserLoginActivity.this, message);
                        }
                    });
        }
    }

    /**
     * Reuses one dialog instance across calls. It does not show while the activity is finishing,
     * and any exception thrown while configuring or showing it is only printed.
     */
    private void showProgress() {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        }

        if (!isFinishing()) {
            try {
                pDialog.setCancelable(true);
                pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.color_accent));
                pDialog.setTitleText("正在加载，请稍后...");
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing if no dialog was created or it is not showing. Exceptions from dismiss are only
     * printed.
     */
    private void dismissProgress() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared error path for both social logins: toast the message, hide the progress shown before
     * the SocialHelper call, then log analytics by platform. A type other than "QQ" or "WECHAT"
     * gets only the toast and dismissal.
     */
    private void dismissError(String type, int errorCode, String errorMsg) {
        showToast(errorMsg);
        dismissProgress();
        switch (type) {
            case "QQ":
                anaQQ(errorCode);
                break;
            case "WECHAT":
                anaWX(errorCode);
                break;
        }
    }

    /**
     * Always logs the generic QQ failure event, then a specific event for the code. Codes -3, -5
     * and any unlisted code add nothing, and -4 and -6 log the same event.
     */
    private void anaQQ(int errorCode) {
        UmUtil.anaLoginOpFail(this, "login_qq_fail");
        switch (errorCode) {
            case -1:
                UmUtil.anaLoginOpFail(this, "qq_get_access_token_error");
                break;
            case -2:
                UmUtil.anaLoginOpFail(this, "qq_user_cancel_error");
                break;
            case -3:
                break;
            case -4:
                UmUtil.anaLoginOpFail(this, "qq_get_user_info_error");
                break;
            case -5:
                break;
            case -6:
                UmUtil.anaLoginOpFail(this, "qq_get_user_info_error");
                break;
            case -7:
                UmUtil.anaLoginOpFail(this, "qq_not_install_error");
                break;
        }
    }

    /**
     * Mirrors anaQQ with the wx_ events: a generic failure event first, nothing extra for -3, -5
     * or unlisted codes, and one shared event for -4 and -6.
     */
    private void anaWX(int errorCode) {
        UmUtil.anaLoginOpFail(this, "login_wx_fail");
        switch (errorCode) {
            case -1:
                UmUtil.anaLoginOpFail(this, "wx_get_access_token_error");
                break;
            case -2:
                UmUtil.anaLoginOpFail(this, "wx_user_cancel_error");
                break;
            case -3:
                break;
            case -4:
                UmUtil.anaLoginOpFail(this, "wx_get_user_info_error");
                break;
            case -5:
                break;
            case -6:
                UmUtil.anaLoginOpFail(this, "wx_get_user_info_error");
                break;
            case -7:
                UmUtil.anaLoginOpFail(this, "wx_not_install_error");
                break;
        }
    }

    /**
     * Checks run in order (phone empty, phone shorter than 11, code empty) and only the first
     * failing one is toasted. The progress dialog is hidden in onComplete rather than in onSuccess
     * or onFailure.
     */
    private void login(String phoneNum, String checkCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (phoneNum.length() < 11) {
            ToastUtil.showToast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(this, "请输入验证码");
        } else {
            showProgress();
            ServerApi.login(phoneNum, checkCode)
                    .compose(DefaultScheduler.getDefaultTransformer())
                    .subscribe(new BaseObserver<UserModel>() {
                        @Override
                        public void onSuccess(@NonNull UserModel userModel) {
                            UmUtil.anaLoginOp(UserLoginActivity.this, "login_tel_success");
                            // A null model is still logged as a success but leaves the screen open
                            // with nothing published.
                            if (userModel != null) {
                                onLoginEvent(userModel);
                            }
                        }

                        @Override
                        public void onFailure(int code, @NonNull String message) {
                            UmUtil.anaLoginOp(UserLoginActivity.this, "login_tel_fail");
                            ToastUtil.showToast(UserLoginActivity.this, message);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissProgress();
                        }
                    });
        }
    }

    /**
     * Maps the platform string to the server's auth name and picks that platform's access token.
     * For any other platform, the request is still sent with auth and token as initialised.
     */
    private void login(ThirdInfoEntity platformInfo) {
        String auth = "";
        String token = "";
        if (TextUtils.equals("WECHAT", platformInfo.getPlatform())) {
            UmUtil.anaLoginOp(this, "login_wx_success");
            auth = "weixin";
            token = platformInfo.getWxResult().getAccess_token();
        } else if (TextUtils.equals("QQ", platformInfo.getPlatform())) {
            UmUtil.anaLoginOp(this, "login_qq_success");
            auth = "qq";
            token = platformInfo.getQqResult().getAccess_token();
        }
        // The progress dialog opened by loginWX or loginQQ stays up through this call and is
        // hidden in onLoginEvent or onFailure.
        ServerApi.login(platformInfo.getNickname(), auth, platformInfo.getOpenId(),
                platformInfo.getAvatar(), token)
                .compose(DefaultScheduler.getDefaultTransformer())
                .subscribe(new BaseObserver<UserModel>() {
                    @Override
                    public void onSuccess(@NonNull UserModel userModel) {
                        // Unlike the phone path, there is no null check before onLoginEvent.
                        onLoginEvent(userModel);
                    }

                    @Override
                    public void onFailure(int code, @NonNull String message) {
                        dismissProgress();
                        ToastUtil.showToast(UserLoginActivity.this, message);
                    }
                });
    }

    /**
     * Unlike loginQQ, this does not check for an installed client first. A missing client arrives
     * as a socialError code, which anaWX maps at -7.
     */
    private void loginWX() {
        showProgress();
        SocialHelper.getInstance().loginWX(this, new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity thirdInfoEntity) {
                login(thirdInfoEntity);
            }

            @Override
            public void socialError(int errorCode, String errorMsg) {
                dismissError("WECHAT", errorCode, errorMsg);
            }

        });
    }

    /**
     * Checks for the QQ client before showing progress, so a missing client costs only a toast and
     * no dialog.
     */
    private void loginQQ() {
        if (!ShareUtils.isQQClientAvailable(this)) {
            ToastUtil.showToast(this, "请先安装手机QQ客户端");
        } else {
            showProgress();
            SocialHelper.getInstance().loginQQ(this, new SocialLoginCallback() {
                @Override
                public void loginSuccess(ThirdInfoEntity thirdInfoEntity) {
                    login(thirdInfoEntity);
                }

                @Override
                public void socialError(int errorCode, String errorMsg) {
                    dismissError("QQ", errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Every result goes to SocialHelper first, whatever the request code, so its login flows get
     * their results; only then is the EditActivity result handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The edited model comes back under the "userModel" extra and is published
                    // as-is.
                    UserModel userModel = (UserModel) data.getSerializableExtra("userModel");
                    RxBus.getInstance().send(1003, userModel);
                    finish();
                    break;
                case Activity.RESULT_CANCELED:
                    // On cancel, a fresh empty UserModel is published, so event 1003 listeners
                    // still receive an event.
                    RxBus.getInstance().send(1003, new UserModel());
                    finish();
                    break;
            }
        }
    }

    /**
     * An empty nickname means the profile still needs editing, so the model goes to EditActivity
     * and publishing waits for its result. Otherwise the model is published at once and the screen
     * closes.
     */
    private void onLoginEvent(UserModel userModel) {
        dismissProgress();
        if (TextUtils.isEmpty(userModel.getNickname())) {
            EditActivity.launch(UserLoginActivity.this, userModel, REQUEST_CODE);
        } else {
            RxBus.getInstance().send(1003, userModel);
            finish();
        }
    }

}
