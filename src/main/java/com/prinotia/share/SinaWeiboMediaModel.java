package com.prinotia.share;

/**
 * 新浪微博 音乐，文章，视频，语音 模型
 */
public class SinaWeiboMediaModel {
  /**
   * type decides which Weibo media object is built; identify is never read, because a fresh GUID
   * is generated instead.
   */
  public ShareToSinaWeibo.SinaWeiboMediaType type;
  public String identify;
  public String title;
  public String description;
  public String thumbImagePath;
  public String actionUrl; // 跳转地址：（普清地址）
  public String dataUrl; // audio播放地址 （普清地址，责任保证播放）
  public String dataHdUrl; // audio播放地址 （高清地址）
  public int duration; // audio时长（单位：秒，最小单位1秒）
  public String defaultText; // 默认分享文案
}
