// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry: a small replacement written from
// the app's calls; a slice value (the label is not drawn, so not kept).
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value, String label) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
