/*
 * Lets the user change the nickname and returns the result to the calling activity. launch starts
 * it for a result with the current user. loadData fills the field, and save sends the trimmed
 * nickname to the server. On success the user object returned by the server, not the typed text,
 * is put back under "userModel" with RESULT_OK and the page closes. Back, or closing any other
 * way, sets no result, so the caller gets RESULT_CANCELED.
 */
package com.prinotia.resshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinotia.resshare.R;
import com.prinotia.resshare.http.BaseObserver;
import com.prinotia.resshare.http.DefaultScheduler;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.util.ToastUtil;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.PresenterCustom;
import com.xslczx.mvpcustom.view.ViewCustom;

/**
 * Profile edit: the nickname is saved to the server, and the updated user goes back to the caller
 * under "userModel" with RESULT_OK; leaving without saving gives RESULT_CANCELED.
 */
@CreatePresenter(PresenterCustom.class)
public class EditActivity extends BaseMvpActivity<ViewCustom, PresenterCustom> implements ViewCustom, View.OnClickListener {

    /**
     * The same key is used for the incoming user and for the returned one, so the caller reads the
     * result with this name.
     */
    private static final String KEY_USER_MODEL = "userModel";
    private EditText etNickname;

    /**
     * The caller must handle onActivityResult with the same request code to receive the updated
     * user.
     */
    public static void launch(Activity activity, UserModel userModel, int requestCode) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(KEY_USER_MODEL, userModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void setUpView() {
        etNickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Runs after setUpView in the base class, so etNickname is already found here. A missing user
     * or nickname leaves the field empty.
     */
    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        UserModel userModel = (UserModel) getIntent().getSerializableExtra(KEY_USER_MODEL);
        if (userModel != null && userModel.getNickname() != null) {
            etNickname.setText(userModel.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                // Trimmed first, so "  Tom " is sent as "Tom" and an input of only spaces becomes
                // empty.
                save(etNickname.getText().toString().trim());
                break;
        }
    }

    private void save(String nickname) {
        // An empty name sends no request; a toast asks for input and the page stays open.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(this, "请输入昵称");
            return;
        }
        ServerApi.updateNickname(nickname)
                .compose(DefaultScheduler.<UserModel>getDefaultTransformer())
                .subscribe(new BaseObserver<UserModel>() {
                    @Override
                    public void onSuccess(@NonNull UserModel userModel) {
                        // Returns the server's copy of the user, so the caller sees what was
                        // actually stored.
                        Intent data = new Intent();
                        data.putExtra(KEY_USER_MODEL, userModel);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, @NonNull String msg) {
                        // On failure the page stays open with the text kept, so the user can try
                        // again.
                        ToastUtil.showToast(EditActivity.this, msg);
                    }

                    @Override
                    public void onLogout() {
                        // The base handling runs first, then a toast asks the user to sign in.
                        super.onLogout();
                        ToastUtil.showToast(EditActivity.this, "请先登录");
                    }
                });
    }
}
