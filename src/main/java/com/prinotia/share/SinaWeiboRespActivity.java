/*
 * Receives the result Intent that Weibo sends back after a share and passes it to the share API,
 * which calls onResponse. onResponse shows a toast for the outcome and then closes the activity.
 * This needs WeiBoUtil's share API to exist; when the API is null, the intent is ignored and the
 * activity stays open.
 */
package com.prinotia.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.prinotia.resshare.R;
import com.prinotia.resshare.util.LogUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SinaWeiboRespActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WeiBoUtil.getInstance().getWeiboShareAPI() != null) {
            WeiBoUtil.getInstance().getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to an already running instance are handled the same way as the first
        // one.
        if (WeiBoUtil.getInstance().getWeiboShareAPI() != null) {
            WeiBoUtil.getInstance().getWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // 微博客户端回传的分享结果
        LogUtil.e(this, "sina weibo", "onResponse=" + baseResp.getType());
        // Only codes 0, 1 and 2 get a toast; any other code closes the activity without one.
        switch (baseResp.errCode) {
        case 0: // 成功
            Toast.makeText(this.getBaseContext(), R.string.share_success_tip1, Toast.LENGTH_SHORT).show();
            break;
        case 1: // 取消
            Toast.makeText(this.getBaseContext(), R.string.share_cancel, Toast.LENGTH_SHORT).show();
            break;
        case 2: // 失败
            Toast.makeText(this.getBaseContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
            break;
        }

        finish();
    }
}
