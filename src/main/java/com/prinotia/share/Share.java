/*
 * Routes a share request to one platform helper chosen by ShareType. Four variants differ only in
 * the WeChat message kind and the QQ or QZone type they request. Image, web page and text each use
 * a fixed WXOP and QQ type, while share takes the caller's int and uses it for both. Sina Weibo
 * always gets text plus media. Other sends the file through the system chooser when the model has
 * a file path, and plain text otherwise. Any other ShareType, including null, does nothing.
 */
package com.prinotia.share;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;

public class Share {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 3;

	// WeChat scene: 0 = session, 1 = timeline
	public static void shareImage(Context context, ShareType shareType, ShareContentModel model) {
		// QQ gets the image type here, but QZone gets the default type.
		if (shareType == ShareType.WX_Session) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneSession, model, ShareToWX.WXOP.IMG);
		} else if(shareType == ShareType.WX_Timeline) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneTimeline, model, ShareToWX.WXOP.IMG);
		} else if(shareType == ShareType.Sina_weibo) {
			ShareToSinaWeibo.shareTextAndMedia(context, model);
		} else if(shareType == ShareType.Other) {
			// An empty path, which is the model's default, falls back to a text-only share.
			if(TextUtils.isEmpty(model.getFilePath())) {
				ShareToOther.shareText(context, model);
			} else {
				ShareToOther.share(context, new File(model.getFilePath()), model);
			}
		} else if (shareType == ShareType.QQ) {
			ShareToQQ.share(context, QQShare.SHARE_TO_QQ_TYPE_IMAGE, model);
		} else if (shareType == ShareType.QZONE) {
			ShareToQZone.share(context, QQShare.SHARE_TO_QQ_TYPE_DEFAULT, model);
		}
	}
	
	/**
	 * Routes like shareImage, but WeChat gets a web-page message and QQ gets the default type.
	 */
	public static void shareWebPage(Context context, ShareType shareType, ShareContentModel model) {
		if (shareType == ShareType.WX_Session) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneSession, model, ShareToWX.WXOP.WEB_PAGE);
		} else if(shareType == ShareType.WX_Timeline) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneTimeline, model, ShareToWX.WXOP.WEB_PAGE);
		} else if(shareType == ShareType.Sina_weibo) {
			ShareToSinaWeibo.shareTextAndMedia(context, model);
		} else if(shareType == ShareType.Other) {
			if(TextUtils.isEmpty(model.getFilePath())) {
				ShareToOther.shareText(context, model);
			} else {
				ShareToOther.share(context, new File(model.getFilePath()), model);
			}
		} else if (shareType == ShareType.QQ) {
			ShareToQQ.share(context, QQShare.SHARE_TO_QQ_TYPE_DEFAULT, model);
		} else if (shareType == ShareType.QZONE) {
			ShareToQZone.share(context, 0, model);
		}
	}
	
	/**
	 * Other always shares plain text here, even when the model has a file path.
	 */
	public static void shareText(Context context, ShareType shareType, ShareContentModel model) {
		if (shareType == ShareType.WX_Session) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneSession, model, ShareToWX.WXOP.TEXT);
		} else if(shareType == ShareType.WX_Timeline) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneTimeline, model, ShareToWX.WXOP.TEXT);
		} else if(shareType == ShareType.Sina_weibo) {
			ShareToSinaWeibo.shareTextAndMedia(context, model);
		} else if(shareType == ShareType.Other) {
			ShareToOther.shareText(context, model);
		} else if (shareType == ShareType.QQ) {
			ShareToQQ.share(context, QQShare.SHARE_TO_QQ_TYPE_DEFAULT, model);
		} else if (shareType == ShareType.QZONE) {
			ShareToQZone.share(context, QQShare.SHARE_TO_QQ_TYPE_DEFAULT, model);
		}
	}

	/**
	 * shareSelectType indexes WXOP directly and is also passed raw as the QQ and QZone type; a
	 * value outside WXOP throws for WeChat.
	 */
	public static void share(Context context, ShareType shareType, int shareSelectType, ShareContentModel model) {
		if (shareType == ShareType.WX_Session) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneSession, model,
					ShareToWX.WXOP.values()[shareSelectType]);
		} else if (shareType == ShareType.WX_Timeline) {
			ShareToWX.share(context, SendMessageToWX.Req.WXSceneTimeline, model,
					ShareToWX.WXOP.values()[shareSelectType]);
		} else if(shareType == ShareType.Sina_weibo) {
			// Weibo ignores shareSelectType.
			ShareToSinaWeibo.shareTextAndMedia(context, model);
		} else if(shareType == ShareType.Other) {
			if(TextUtils.isEmpty(model.getFilePath())) {
				ShareToOther.shareText(context, model);
			} else {
				ShareToOther.share(context, new File(model.getFilePath()), model);
			}
		} else if (shareType == ShareType.QQ) {
			// The int must make sense both as a WXOP index for WeChat and as a type the QQ and
			// QZone helpers put into their Bundles.
			ShareToQQ.share(context, shareSelectType, model);
		} else if (shareType == ShareType.QZONE) {
			ShareToQZone.share(context, shareSelectType, model);
		}
	}

}
