/*
 * Carries the title, description, target URL, optional local file path and Weibo media model for
 * one share. The getters for title, description and target URL turn null into an empty string, so
 * senders can concatenate these values without null checks. The file path is set through
 * setImgFile or the one-argument constructor.
 */
package com.prinotia.share;

public class ShareContentModel {
	private String title;
	private String desc;
	public String model;
	public String id;

	/**
	 * This defaults to empty rather than null, so the isEmpty checks in Share route to text
	 * sharing; after setImgFile(null), getFilePath returns null.
	 */
	private String filePath = "";
	private String showTartgUrl;
	private SinaWeiboMediaModel sinaWeiboMediaModel;

	public ShareContentModel() {
	}
	
	public ShareContentModel(String filePath) {
		this.filePath = filePath;
	}

	public ShareContentModel(String title, String desc, String showTartgUrl) {
		this.title = title;
		this.desc = desc;
		this.showTartgUrl = showTartgUrl;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setImgFile(String filePath) {
		this.filePath = filePath;
	}

	public String getShowTartgUrl() {
		return showTartgUrl == null ? "" : showTartgUrl;
	}

	public void setShowTartgUrl(String showTartgUrl) {
		this.showTartgUrl = showTartgUrl;
	}

	public SinaWeiboMediaModel getSinaWeiboMediaModel() {
		return sinaWeiboMediaModel;
	}

	public void setSinaWeiboMediaModel(SinaWeiboMediaModel sinaWeiboMediaModel) {
		this.sinaWeiboMediaModel = sinaWeiboMediaModel;
	}


}
