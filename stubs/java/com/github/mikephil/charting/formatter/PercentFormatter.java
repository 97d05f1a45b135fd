// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter: a small replacement
// written from the app's calls; only constructed and handed to PieData, which draws no value text.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
