// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a small replacement written from
// the app's calls; a View that keeps the PieData it is given and draws each entry as a slice sized by its
// value, coloured from the data set. The look setters the app calls do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data this stub draws nothing, while MPAndroidChart draws its no-data text.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(0, 0, size, size);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    /**
     * A new object is returned on each call, so setEnabled and setWordWrapEnabled change nothing.
     * In MPAndroidChart they act on the chart's own description and legend.
     */
    public Description getDescription() {
        return new Description();
    }

    public Legend getLegend() {
        return new Legend();
    }

    public void setDrawEntryLabels(boolean b) {
    }

    public void setUsePercentValues(boolean b) {
    }

    public void setCenterText(CharSequence text) {
    }

    public void setCenterTextRadiusPercent(float percent) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setMaxAngle(float angle) {
    }

    public static class Description {
        public void setEnabled(boolean b) {
        }
    }

    public static class Legend {
        public void setWordWrapEnabled(boolean b) {
        }
    }
}
