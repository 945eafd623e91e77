// Stand-in for AppNext's HCallback (bubble/popup SDK): a bubble-state callback, only kept here.
package com.appnext.appnextsdk;

public interface HCallback {
}
