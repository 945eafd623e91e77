// Stand-in for AppNext's PopupOpenedInterface (bubble/popup SDK).
package com.appnext.appnextsdk;

public interface PopupOpenedInterface {
    void popupOpened();
}
