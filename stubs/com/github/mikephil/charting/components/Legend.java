// Stand-in for MPAndroidChart 3.0.0-beta1's Legend: the stand-in draws no legend; it can only be turned off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
