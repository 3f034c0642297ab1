// Stand-in for the GDT ad SDK's DownAPPConfirmPolicy (com.qq.e.ads.cfg): only the members this app calls.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
