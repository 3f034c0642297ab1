/*
 * Shares text, an image and at most one webpage, music, video or voice item to the Weibo app
 * through the share API held by the WeiBoUtil singleton. WeiBoUtil.initWeibo must have run first,
 * or every share stops at the install check with a toast. shareTextAndMedia turns a
 * ShareContentModel into SDK objects and hands them to sendWeiBoMessage. sendWeiBoMessage builds a
 * multi-message request when the installed app reports support level 10351 or higher, and
 * otherwise a single-message request carrying just one object. Both request paths end in
 * IWeiboShareAPI.sendRequest, which opens the Weibo share screen from the given Activity.
 */
package com.prinotia.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prinotia.resshare.R;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.ToastUtil;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

public class ShareToSinaWeibo {

    public static String tag = ShareToSinaWeibo.class.getName();
    private static final int MaxSizeOfBtm = 32767;


    /**
     * Selects which SDK media object shareTextAndMedia builds from a SinaWeiboMediaModel; each
     * constant has its own branch there.
     */
    public enum SinaWeiboMediaType {
        WebPage, Music, Video, Voice
    }

    /**
     * 新浪微博，判断是否安装
     * 
     * @param ctx
     * @return
     */
    public static boolean isInstalledSinaWeiBo(Context ctx) {

        boolean flg = false;

        // The do/while(false) lets each failed check break straight to the return with flg still
        // false, so only the first failing check shows a toast.
        do {

            // A null API means WeiBoUtil never created it, either because initWeibo was not called
            // or because it failed and the exception was caught there.
            if (WeiBoUtil.getInstance().getWeiboShareAPI() == null) {
                ToastUtil.showToast(ctx, R.string.share_sina_not_support);
                break;
            }

            if (!WeiBoUtil.getInstance().getWeiboShareAPI().isWeiboAppInstalled()) {
                ToastUtil.showToast(ctx, R.string.sinaweibo_no_installed);
                break;
            }

            flg = true;

        } while (false);

        return flg;

    }

    public static void shareTextAndMedia(Context ctx, ShareContentModel shareImgModel) {
        // The context must be an Activity because sendRequest launches Weibo from one; any other
        // Context makes this cast throw ClassCastException before the install check runs.
        Activity mActivity = (Activity) ctx;

        do {

            // When the API is missing or Weibo is absent, a toast has already been shown and
            // nothing is sent.
            if (!isInstalledSinaWeiBo(ctx)) {
                break;
            }
            // 1. 初始化微博的分享消息
            TextObject textObject = null;
            // A null or empty description leaves textObject null, so the request carries no text;
            // an empty file path likewise leaves imageObject null.
            if (!TextUtils.isEmpty(shareImgModel.getDesc())) { // 文字说明
                textObject = new TextObject();
                textObject.text = shareImgModel.getDesc();
            }
            ImageObject imageObject = null;
            if (!TextUtils.isEmpty(shareImgModel.getFilePath())) { // 图片
                imageObject = new ImageObject();
                imageObject.imagePath = shareImgModel.getFilePath();
            }
            // 音乐等分享
            SinaWeiboMediaModel mediaModel = shareImgModel.getSinaWeiboMediaModel();
            // A null model shares only text and image through the else branch; a model whose type
            // is null or matches no branch sends nothing at all.
            if (mediaModel != null) {
                if (mediaModel.type == SinaWeiboMediaType.WebPage) {
                    LogUtil.i(tag, "SinaWeiboMediaType.WebPage");
                    WebpageObject mediaObject = new WebpageObject();
                    // Each media object gets a freshly generated GUID as its identify value.
                    mediaObject.identify = Utility.generateGUID();
                    mediaObject.title = mediaModel.title;
                    mediaObject.description = mediaModel.description;
                    // The thumbnail is set before sending; with no thumbImagePath it falls back to
                    // the launcher logo, see setThumbImage.
                    setThumbImage(ctx, mediaObject, mediaModel.thumbImagePath);
                    mediaObject.actionUrl = mediaModel.actionUrl;
                    // sendWeiBoMessage takes one argument slot per media kind; this branch fills
                    // the webpage slot and passes null for music, video and voice, and each later
                    // branch fills only its own slot.
                    sendWeiBoMessage(mActivity, WeiBoUtil.getInstance().getWeiboShareAPI(), textObject, imageObject, mediaObject, null, null, null);
                } else if (mediaModel.type == SinaWeiboMediaType.Music) {
                    MusicObject mediaObject = new MusicObject();
                    mediaObject.identify = Utility.generateGUID();
                    mediaObject.title = mediaModel.title;
                    mediaObject.description = mediaModel.description;
                    setThumbImage(ctx, mediaObject, mediaModel.thumbImagePath);
                    mediaObject.actionUrl = mediaModel.actionUrl;
                    mediaObject.dataUrl = mediaModel.dataUrl;
                    mediaObject.dataHdUrl = mediaModel.dataHdUrl;
                    mediaObject.duration = mediaModel.duration;
                    mediaObject.defaultText = mediaModel.defaultText;
                    sendWeiBoMessage(mActivity, WeiBoUtil.getInstance().getWeiboShareAPI(), textObject, imageObject, null, mediaObject, null, null);
                } else if (mediaModel.type == SinaWeiboMediaType.Video) {
                    VideoObject mediaObject = new VideoObject();
                    mediaObject.identify = Utility.generateGUID();
                    mediaObject.title = mediaModel.title;
                    mediaObject.description = mediaModel.description;
                    setThumbImage(ctx, mediaObject, mediaModel.thumbImagePath);
                    mediaObject.actionUrl = mediaModel.actionUrl;
                    mediaObject.dataUrl = mediaModel.dataUrl;
                    mediaObject.dataHdUrl = mediaModel.dataHdUrl;
                    mediaObject.duration = mediaModel.duration;
                    mediaObject.defaultText = mediaModel.defaultText;
                    sendWeiBoMessage(mActivity, WeiBoUtil.getInstance().getWeiboShareAPI(), textObject, imageObject, null, null, mediaObject, null);
                } else if (mediaModel.type == SinaWeiboMediaType.Voice) {
                    VoiceObject mediaObject = new VoiceObject();
                    mediaObject.identify = Utility.generateGUID();
                    mediaObject.title = mediaModel.title;
                    mediaObject.description = mediaModel.description;
                    setThumbImage(ctx, mediaObject, mediaModel.thumbImagePath);
                    mediaObject.actionUrl = mediaModel.actionUrl;
                    mediaObject.dataUrl = mediaModel.dataUrl;
                    mediaObject.dataHdUrl = mediaModel.dataHdUrl;
                    mediaObject.duration = mediaModel.duration;
                    mediaObject.defaultText = mediaModel.defaultText;
                    sendWeiBoMessage(mActivity, WeiBoUtil.getInstance().getWeiboShareAPI(), textObject, imageObject, null, null, null, mediaObject);
                }

            } else {
                // Without a media model only text and image are passed; if both are also null, the
                // multi-message path still sends an empty message and the single-message path
                // sends nothing.
                sendWeiBoMessage(mActivity, WeiBoUtil.getInstance().getWeiboShareAPI(), textObject, imageObject, null, null, null, null);
            }


        } while (false);

    }

    /**
     * Chooses the request kind from getWeiboAppSupportAPI. At 10351 or above, every non-null
     * object goes into one multi message. Below that, only the first non-null object in the order
     * text, image, webpage, music, video, voice is sent. For example, text plus an image on an
     * older app shares only the text.
     */
    private static void sendWeiBoMessage(Activity activity, IWeiboShareAPI shareAPI, TextObject textObject, ImageObject imageObject,
            WebpageObject mediaObject, MusicObject musicObject, VideoObject videoObject, VoiceObject voiceObject) {
        // 2. 初始化从第三方到微博的消息请求
        if (shareAPI.getWeiboAppSupportAPI() >= 10351) { // 判断sina微博是否支持多媒体消息
            // 支持多媒体消息，下面的代码处理
            LogUtil.i("ShareToSinaWeibo", "sendWeiBoMessage sendMultiMessage");
            sendMultiMessage(activity, shareAPI, textObject, imageObject, mediaObject, musicObject, videoObject, voiceObject);
        } else { // 不支持多媒体消息
            LogUtil.i("ShareToSinaWeibo", "sendWeiBoMessage send single Message");
            if (textObject != null) {
                sendSingleMessage(activity, shareAPI, textObject, null, null, null, null, null);
            } else if (imageObject != null) {
                sendSingleMessage(activity, shareAPI, null, imageObject, null, null, null, null);
            } else if (mediaObject != null) {
                sendSingleMessage(activity, shareAPI, null, null, mediaObject, null, null, null);
            } else if (musicObject != null) {
                sendSingleMessage(activity, shareAPI, null, null, null, musicObject, null, null);
            } else if (videoObject != null) {
                sendSingleMessage(activity, shareAPI, null, null, null, null, videoObject, null);
            } else if (voiceObject != null) {
                sendSingleMessage(activity, shareAPI, null, null, null, null, null, voiceObject);
            }
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。 注意：当
     * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息，
     * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
     * 
     * @param textObject
     * @param imageObject
     * @param musicObject
     * @param videoObject
     * @param voiceObject
     */
    private static void sendMultiMessage(Activity activity, IWeiboShareAPI shareAPI, final TextObject textObject, final ImageObject imageObject,
            final WebpageObject mediaObject, final MusicObject musicObject, final VideoObject videoObject, final VoiceObject voiceObject) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text and image have their own slots in WeiboMultiMessage, so both can travel together
        // with one media object.
        if (textObject != null) {
            weiboMessage.textObject = textObject;
        }

        if (imageObject != null) {
            weiboMessage.imageObject = imageObject;
        }

        // 用户可以分享其它媒体资源（网页、音乐、视频、声音中的一种）
        if (mediaObject != null) {
            // mediaObject is a single slot, so each later non-null argument overwrites it and the
            // last non-null one in the order webpage, music, video, voice wins; callers here pass
            // at most one.
            weiboMessage.mediaObject = mediaObject;
        }

        if (musicObject != null) {
            weiboMessage.mediaObject = musicObject;
        }

        if (videoObject != null) {
            weiboMessage.mediaObject = videoObject;
        }

        if (voiceObject != null) {
            weiboMessage.mediaObject = voiceObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction set just above is the current time in milliseconds, so two requests made
        // within the same millisecond carry the same value.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        shareAPI.sendRequest(activity, request);
    }

    /**
     * WeiboMessage holds one object in mediaObject, so each non-null argument overwrites the
     * previous one and the last non-null one wins; sendWeiBoMessage passes exactly one non-null
     * argument on every call here.
     */
    private static void sendSingleMessage(Activity activity, IWeiboShareAPI shareAPI, final TextObject textObject, final ImageObject imageObject,
            final WebpageObject mediaObject, final MusicObject musicObject, final VideoObject videoObject, final VoiceObject voiceObject) {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        if (textObject != null) {
            weiboMessage.mediaObject = textObject;
        }

        if (imageObject != null) {
            weiboMessage.mediaObject = imageObject;
        }

        if (mediaObject != null) {
            weiboMessage.mediaObject = mediaObject;
        }

        if (musicObject != null) {
            weiboMessage.mediaObject = musicObject;
        }

        if (videoObject != null) {
            weiboMessage.mediaObject = videoObject;
        }

        if (voiceObject != null) {
            weiboMessage.mediaObject = voiceObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The single-message request wraps that one object, and sendRequest then opens Weibo from
        // the activity just as sendMultiMessage does.
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        shareAPI.sendRequest(activity, request);

    }

    /**
     * 设置缩略图。 注意：最终压缩过的缩略图大小不得超过32k。
     * 
     * @param mediaObject
     *            多媒体数据对象。
     * @param thumbImgPath
     *            缩略图路径
     */
    private static void setThumbImage(Context ctx, BaseMediaObject mediaObject, String thumbImgPath) {

        // A null or empty path uses the launcher logo drawable; otherwise the file is loaded, and
        // both go through ShareUtil's shrink loop that keeps the encoded thumbnail within 32767
        // bytes as ShareUtil measures it.
        if (TextUtils.isEmpty(thumbImgPath)) {
            mediaObject.setThumbImage(ShareUtil.createThumbImage(ctx, R.drawable.ic_launcher_logo));
        } else {
            mediaObject.setThumbImage(ShareUtil.createThumbImage(thumbImgPath));
        }


    }

}
