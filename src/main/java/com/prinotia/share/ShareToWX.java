/*
 * Sends a share to WeChat. share validates the client, registers the app id and starts a
 * ShareTask. In the background, the task makes a thumbnail, builds a WXMediaMessage for the chosen
 * WXOP and sends it with the given scene. The type argument is a WeChat scene constant that goes
 * straight into req.scene, while wxop picks the message object. A failure toast appears only when
 * no thumbnail bitmap could be made; the return value of sendReq does not affect it.
 */
package com.prinotia.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinotia.resshare.R;
import com.prinotia.util.ImgUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareToWX {

    private static final String shareToSession = "weixin_session";
    private static final String shareToTimeline = "weixin_timeline";
    /**
     * Minimum value of getWXAppSupportAPI needed before a timeline share is attempted.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int MaxSizeOfBtm = 32767;

    public static void share(Context ctx, int type, ShareContentModel iModel,
            WXOP wxop) {

        // A new IWXAPI is created on every call; the same app id string is registered further down
        // before sending.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID");

        // The checks run in order, and the first failing one shows its toast and ends the share;
        // the timeline version check applies only when type is WXSceneTimeline.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(ctx, "本地无微信，无法分享！", Toast.LENGTH_LONG).show();
        } else if (api.getWXAppSupportAPI() <= 0) {
            Toast.makeText(ctx, "API不支持，无法分享！", Toast.LENGTH_LONG).show();
        } else if (type == SendMessageToWX.Req.WXSceneTimeline
                && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(ctx, "当前微信不支持朋友圈", Toast.LENGTH_LONG).show();
        } else {

            // 注册第三方应用
            api.registerApp("YOUR_WX_APP_ID");

            // 分享
            sendToWX(ctx, api, type, iModel, wxop);
        }

    }

    private static void sendToWX(Context ctx, IWXAPI api, int type,
            ShareContentModel iModel, WXOP wxop) {

        // Anything thrown while starting the task is printed and swallowed, so the caller gets no
        // signal; errors raised later inside the background work are outside this catch.
        try {
            new ShareTask(ctx, api, type, iModel, wxop).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds everything sendToWX passed in; each share uses a new instance because an AsyncTask can
     * be executed only once.
     */
    static class ShareTask extends AsyncTask<Void, Void, Boolean> {
        private Context ctx;
        private int type;
        private ShareContentModel iModel;
        private IWXAPI api;
        private WXOP wxop;

        public ShareTask(Context ctx, IWXAPI api, int type,
                ShareContentModel iModel, WXOP wxop) {
            super();
            this.ctx = ctx;
            this.type = type;
            this.iModel = iModel;
            this.api = api;
            this.wxop = wxop;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean isSuccess = true;
            Bitmap bitmap = null;


            // A thumbnail is made for every op, TEXT included, from the file path or, when the
            // path is empty, the launcher logo; if it comes back null, no request is sent at all.
            if (TextUtils.isEmpty(iModel.getFilePath())) {
                bitmap = ShareUtil.createThumbImage(ctx, R.drawable.ic_launcher_logo);
            } else {
                bitmap = ShareUtil.createThumbImage(iModel.getFilePath());
            }

            if (bitmap == null) {
                isSuccess = false;
            } else {

                WXMediaMessage msg = null;

                switch (wxop) {
                case IMG:
                    WXImageObject imgObj = new WXImageObject();
                    // The image itself is referenced by path, while only the scaled bitmap becomes
                    // thumbData.
                    imgObj.setImagePath(iModel.getFilePath());
                    msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    if (!TextUtils.isEmpty(iModel.getDesc())) {
                        msg.description = iModel.getDesc();
                    }

                    if (!TextUtils.isEmpty(iModel.getTitle())) {
                        msg.title = iModel.getTitle();
                    }

                    msg.thumbData = ImgUtil.getBytesFromBitmap(bitmap, true);
                    break;
                case Video:

                    WXVideoObject videoObject = new WXVideoObject();
                    // Video, Music and WEB_PAGE all take their link from getShowTartgUrl and set
                    // title and description unconditionally, whereas IMG skips empty ones.
                    videoObject.videoUrl = iModel.getShowTartgUrl();
                    msg = new WXMediaMessage(videoObject);
                    msg.title = iModel.getTitle();
                    msg.description = iModel.getDesc();
                    msg.thumbData = ImgUtil.getBytesFromBitmap(bitmap, true);
                    break;
                case Music:

                    WXMusicObject musicObject = new WXMusicObject();
                    musicObject.musicUrl = iModel.getShowTartgUrl();
                    msg = new WXMediaMessage(musicObject);
                    msg.title = iModel.getTitle();
                    msg.description = iModel.getDesc();
                    msg.thumbData = ImgUtil.getBytesFromBitmap(bitmap, true);
                    break;
                case WEB_PAGE:

                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = iModel.getShowTartgUrl();
                    msg = new WXMediaMessage(webpageObject);
                    msg.title = iModel.getTitle();
                    msg.description = iModel.getDesc();
                    msg.thumbData = ImgUtil.getBytesFromBitmap(bitmap, true);

                    break;

                case TEXT: // 文本消息

                    WXTextObject textObj = new WXTextObject();
                    // TEXT sends the description as the text body and sets no thumbData.
                    textObj.text = iModel.getDesc();
                    msg = new WXMediaMessage(textObj);
                    msg.title = iModel.getTitle();
                    msg.description = iModel.getDesc();
                    msg.description = iModel.getDesc();

                    break;

                // All five WXOP values have a case, so this branch is not reached for a non-null
                // wxop.
                default:
                    break;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is prefixed with "img" for every op.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = type;

                // isSuccess stays true from here on, regardless of what sendReq returns.
                api.sendReq(req);

            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // onPostExecute runs on the main thread, so the failure toast is shown here rather
            // than in doInBackground.
            if (!result) {
                Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }


    /**
     * With a non-null type, the result is that type followed by the current milliseconds, e.g.
     * "img" then the millisecond digits; a null type gives the digits alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Chooses the WeChat message object ShareTask builds: an image by path, text, or a webpage,
     * music or video by URL.
     */
    public enum WXOP {
        IMG, TEXT, WEB_PAGE, Music, Video
    }

}
