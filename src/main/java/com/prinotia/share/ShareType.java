/*
 * Names the share targets as enum constants: WeChat session and timeline, Weibo, QQ, QZone and
 * other.
 */
package com.prinotia.share;

/**
 * Share type
 */
public enum ShareType {
	WX_Session, 
	WX_Timeline, 
	Sina_weibo, 
	QQ,
	QZONE, 
	Other
}
