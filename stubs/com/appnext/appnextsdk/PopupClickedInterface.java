// Stand-in for AppNext's PopupClickedInterface (bubble/popup SDK).
package com.appnext.appnextsdk;

public interface PopupClickedInterface {
    void popupClicked();
}
