// Stand-in for AppNext's PopupClosedInterface (bubble/popup SDK).
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
    void popupClosed();
}
