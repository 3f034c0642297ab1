/*
 * Declares an empty interface with no methods to implement.
 */
package com.prinotia.resshare.wxapi;

public interface WXCallBackMethod {

}
