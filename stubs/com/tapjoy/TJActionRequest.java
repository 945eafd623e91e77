// Stand-in for Tapjoy's TJActionRequest: the purchase or reward request a placement hands its listener.
package com.tapjoy;

public interface TJActionRequest {
}
