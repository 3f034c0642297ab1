/*
 * Holds the platform identifier strings that ADModelProvider's factories compare against a
 * requested platform; an instance just carries one chosen identifier.
 */
package com.ixdetro.polymers.ads.configs;

/**
 * 描述: 设置平台标识字符常量类
 */

public class ADPlatform {
    //广点通
    public static final String GDT = "gdt";

    public static final String WSKJ = "wskj";

    //讯飞
    public static final String IFLY = "ifly";

    public static final String LYJH = "lyjh";

    //自家广告
    public static final String SELF = "self";

    public final String platform;

    public ADPlatform(String platform) {
        this.platform = platform;
    }

}
