// Stand-in for MPAndroidChart's chart Description: only the settings of ComponentBase.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
