// Stand-in for MPAndroidChart's Legend: only the settings of ComponentBase.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
