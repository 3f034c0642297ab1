// Stand-in for the GDT ad SDK's BrowserType (com.qq.e.ads.cfg): only the members this app calls.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
