/*
 * Process-wide holder for the Weibo login and share objects. initWeibo builds the AuthInfo and
 * SsoHandler on every call but creates and registers the share API only once. The overload that
 * takes a listener reports afterwards whether sharing is possible. Other classes read
 * getWeiboShareAPI and treat null as Weibo being unavailable.
 */
package com.prinotia.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiBoUtil {

  private SsoHandler mWeiBoSsoHandler = null;
  private AuthInfo mWeiboAuth = null;
  private IWeiboShareAPI mWeiboShareAPI = null;
  private boolean mWeiboAuthChecking = false;

  /** 初始化回调监听 */
  private OnInitListener mListener;

  public static final WeiBoUtil getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private WeiBoUtil() {}

  /**
   * The listener is stored; initWeibo(Activity, OnInitListener) tells it whether Weibo is ready to share.
   */
  public void setOnInitListener(OnInitListener listener) {
    this.mListener = listener;
  }

  /**
   * 初始化
   * 
   * @param listener
   */
  public synchronized void initWeibo(Activity captureActivity, OnInitListener listener) {
    // Each call replaces the stored listener, so only the latest caller is notified.
    setOnInitListener(listener);
    initWeibo(captureActivity);
    if (mListener != null) {
      // Reports true only when the share API exists and the Weibo app is installed; it is reported
      // even when setup threw and the exception was caught.
      mListener.finish(mWeiboShareAPI != null && mWeiboShareAPI.isWeiboAppInstalled());
    }
  }

  /**
   * 初始化
   */
  public synchronized void initWeibo(Activity captureActivity) {
    try {
      // AuthInfo takes the app key, a redirect URL and a comma-separated list of requested scopes.
      mWeiboAuth = new AuthInfo(captureActivity, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
          "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

      // Each call builds a new handler bound to this activity, replacing any earlier one.
      mWeiBoSsoHandler = new SsoHandler(captureActivity, mWeiboAuth);

      initSinaWeiboShare(captureActivity);


    } catch (Exception e) {
      // Both Exception and Error are caught and printed, so a failed setup keeps whatever fields
      // were already assigned and nothing propagates to the caller.
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
  }


  /**
   * 初始化 新浪微博 分享
   */
  private void initSinaWeiboShare(Context ctx) {
      // The share API is created only once; later initWeibo calls keep the first instance and the
      // context it was created with.
      if (mWeiboShareAPI == null) {
          // 创建微博 SDK 接口实例
          mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ctx, "YOUR_WEIBO_APP_KEY", false);

          // 注册第三方应用到微博客户端中
          mWeiboShareAPI.registerApp();
      }

  }

  public SsoHandler getWeiBoSsoHandler() {
    return mWeiBoSsoHandler;
  }

  public void setWeiBoSsoHandler(SsoHandler weiBoSsoHandler) {
    this.mWeiBoSsoHandler = weiBoSsoHandler;
  }

  public boolean isWeiboChecking() {
    return mWeiboAuthChecking;
  }


  public AuthInfo getWeiboAuth() {
    return mWeiboAuth;
  }

  public IWeiboShareAPI getWeiboShareAPI() {
      return mWeiboShareAPI;
  }

  /**
   * The holder class delays creating the instance until getInstance first runs.
   */
  private static class SingletonHolder {
    private static final WeiBoUtil INSTANCE = new WeiBoUtil();
  }

  public interface OnInitListener {

    public void finish(boolean isSuccess);
  }

}
