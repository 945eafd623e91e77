// Stand-in for Supersonic's AdUnitsReady: what a rewarded-video init reports as ready (nothing is read from it here).
package com.supersonicads.sdk.data;

public class AdUnitsReady {
}
