// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet: a small replacement written from
// the app's calls; keeps the entries and the slice colours (reused in turn, grey when none are set).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors == null || colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public void setValueTextColor(int color) {
    }

    public void setSliceSpace(float space) {
    }
}
