package com.prinotia.resshare.util;

/**
 * Marks the classes that send Umeng events; the event ids are written where they are sent.
 */
public interface UmConst {
}
