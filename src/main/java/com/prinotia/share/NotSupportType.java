/*
 * Lists three states for a share target: not installed, not supported and supported.
 */
package com.prinotia.share;

enum NotSupportType {

    NotInstalled,

    NotSupport,

    Support

}
