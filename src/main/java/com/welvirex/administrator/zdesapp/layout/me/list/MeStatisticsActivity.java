/*
 * Shows visitor statistics for a date range as two counters and a pie chart, with a link to the
 * per-visitor list. Each pull-to-refresh resets the labels and chart, loads the slice palette,
 * wires the listeners and requests data for the range in the start and end labels. Those labels
 * are the shared state: the 7/15/30-day buttons fill both and reload at once, the date pickers
 * fill one and wait for submit, and the details link forwards both to MeStatisticsListActivity.
 * Replies are handled on the UI thread, parsed with ZStatistics and shown through initDateView.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseRefreshActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZObject;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.ZStatistics;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MeStatisticsActivity extends ZBaseRefreshActivity {
    private TextView date_num_lab, total_num_lab, start_time_lab, end_time_lab;
    private Button date7_btn, date15_btn, date30_btn, submit_btn;
    private PieChart mPieChart;
    private String source;
    /**
     * Slice palette handed to PieDataSet.setColors; it is filled in initViews, and the chart
     * cycles through it when there are more slices than colors.
     */
    private List<Integer> colors = new ArrayList<>();

    @Override
    protected Boolean EnableRefreshHeader() {
        return true;
    }
    @Override
    protected Boolean EnableRefreshFooter() {
        return false;
    }

    @Override
    protected void initRefreshView() {
        toolbar.setCenterTitle(R.string.z_me_statistics);
        date_num_lab = findViewById(R.id.date_num_lab);
        total_num_lab = findViewById(R.id.total_num_lab);
        start_time_lab = findViewById(R.id.start_time_lab);
        end_time_lab = findViewById(R.id.end_time_lab);
        date7_btn = findViewById(R.id.date7_btn);
        date15_btn = findViewById(R.id.date15_btn);
        date30_btn = findViewById(R.id.date30_btn);
        submit_btn = findViewById(R.id.submit_btn);
        findViewById(R.id.details_txt).setOnClickListener(new onDetailsEvent());
    }

    @Override
    protected void onRefreshHeader() {
        initViews();
    }

    /**
     * Runs on every header refresh: it blanks both date labels, so the request sent by initDate
     * carries empty start and end strings until the user picks a range.
     */
    private void initViews(){
        // Draws the placeholder slice before the request returns, so the chart is never left
        // without data.
        initChart(null, 0);
        start_time_lab.setText(null);
        end_time_lab.setText(null);
        setDateNum(0);
        setTotalNum(0);
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_1));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_2));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_3));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_4));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_5));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_6));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_7));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_8));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_9));
        colors.add(ContextCompat.getColor(context, R.color.z_statistics_chart_10));
        initEvent();
        initDate();
    }

    /**
     * Fills the pie chart, sorted by value in descending order.
     * Shows a single placeholder slice when dataMap is null or empty.
     *
     * @param dataMap key: slice label, value: count.
     * @param choiceCountNum number shown in the data set label.
     */
    private void initChart(Map dataMap, int choiceCountNum){
        if(mPieChart == null){
            mPieChart = findViewById(R.id.chart_view);
        }
        // Each map entry becomes one slice labelled with key and count joined without a separator,
        // so key "search" with 12 gives "search12"; the count goes through ZObject.optInteger with
        // a default argument of 0.
        List<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet;
        if(dataMap != null && dataMap.size() > 0){
            for (Object o: dataMap.entrySet()) {
                String key = ((Map.Entry)o).getKey().toString();
                int value = ZObject.optInteger(((Map.Entry)o).getValue(), 0);
                entries.add(new PieEntry(value, key + value));
            }
            // Sorts largest slice first: for counts 3 and 5, o2 - o1 is 2, so compare returns 1
            // and the 5 slice comes before the 3 slice.
            Collections.sort(entries, new Comparator<PieEntry>() {
                @Override
                public int compare(PieEntry o1, PieEntry o2) {
                    float i = o2.getValue() - o1.getValue();
                    if(i == 0) return 0;
                    return (i > 0) ? 1 : -1;
                }
            });
            dataSet = new PieDataSet(entries, getContext().getString(R.string.z_stat_cloice_date, String.valueOf(choiceCountNum)));
        } else {
            // One slice of value 1 fills the whole ring, so with percent values on it reads 100%.
            entries.add(new PieEntry(1, "暂时没有数据"));
            dataSet = new PieDataSet(entries, getString(R.string.z_stat_chart_name));
        }
        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setSliceSpace(0f);
        PieData data = new PieData(dataSet);
        // PercentFormatter together with setUsePercentValues(true) shows each slice as its share
        // of the total, so counts 1 and 3 show as 25% and 75%.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        mPieChart.setData(data);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setUsePercentValues(true);
        mPieChart.setCenterText(getString(R.string.z_stat_chart_name));
        mPieChart.setCenterTextRadiusPercent(100f);
        mPieChart.setHoleRadius(40f);
        mPieChart.setTransparentCircleRadius(40f); // 内部透明圆半径
        mPieChart.setTransparentCircleColor(Color.WHITE); // 透明圆颜色
        mPieChart.setTransparentCircleAlpha(50); // 透明圆透明度
        mPieChart.setMaxAngle(360f);
        // invalidate forces a redraw, since setData alone does not repaint a chart that is already
        // on screen.
        mPieChart.invalidate();
        mPieChart.getLegend().setWordWrapEnabled(true);
    }

    private void setDateNum(int num){
        date_num_lab.setText(getContext().getString(R.string.z_stat_date, String.valueOf(num)));
    }

    private void setTotalNum(int num){
        total_num_lab.setText(getContext().getString(R.string.z_stat_total, String.valueOf(num)));
    }

    /**
     * Sends the current label texts as the range, shows the load dialog, and handles the reply on
     * the UI thread. The dialog is hidden and the refresh spinner stopped before any branch, so
     * both clear on success, on server error and on parse failure.
     */
    private void initDate(){
        getLoadDialog().show();
        getMyOkhttp().getVisitorMessage(start_time_lab.getText().toString(), end_time_lab.getText().toString(), new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(final OkhttpModel model) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadDialog().hide();
                        onRefreshStop();
                        if(model.getSuccess()){
                            try {
                                ZJson.Builder builder = new ZJson.Builder(model.getBody());
                                // A false status shows the server's "msg" text and leaves the
                                // previous chart and counters on screen.
                                if(builder.getBoolInt("status", 1)){
                                    ZStatistics.Builder builder1 = ZStatistics.init(model.getBody());
                                    initDateView(builder1);
                                } else {
                                    ZToast.toast(context, builder.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ZToast.toast(context, e.getMessage());
                            }
                        } else {
                            ZToast.toast(context, model.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * getTodayNum feeds the date counter and getTotalNum the total; the chart's data-set label
     * shows getChoiceCountNum.
     */
    private void initDateView(ZStatistics.Builder builder){
        setDateNum(builder.getTodayNum());
        setTotalNum(builder.getTotalNum());
        initChart(builder.getDataList(), builder.getChoiceCountNum());
    }

    /**
     * The preset buttons reload immediately, while the two date labels only open pickers, so a
     * hand-picked range loads only when submit is pressed.
     */
    private void initEvent(){
        date7_btn.setOnClickListener(new DateChoseBtnEvent());
        date15_btn.setOnClickListener(new DateChoseBtnEvent());
        date30_btn.setOnClickListener(new DateChoseBtnEvent());
        start_time_lab.setOnClickListener(new DateChoseEvent());
        end_time_lab.setOnClickListener(new DateChoseEvent());
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDate();
            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added, and no part is zero-padded: month index 0 and
     * day 7 give "yyyy-1-7", the same format that DatePickerEvent builds.
     */
    private String getDateStr(Calendar c){
        StringBuilder builder = new StringBuilder()
                .append(c.get(Calendar.YEAR)).append("-")
                .append(c.get(Calendar.MONTH) + 1).append("-")
                .append(c.get(Calendar.DAY_OF_MONTH));
        return builder.toString();
    }

    /**
     * Receives the picked date and writes it to whichever of the two labels opened the picker,
     * matched by view id; a view with any other id is ignored.
     */
    private class DatePickerEvent implements DatePickerDialog.OnDateSetListener {
        private View mDatePickerView;

        public DatePickerEvent(View v) {
            mDatePickerView = v;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker also reports a zero-based month, hence the + 1 that keeps this string in
            // the same format as getDateStr.
            String time = year + "-" + (month + 1) + "-" + day;
            if(mDatePickerView.getId() == R.id.start_time_lab){
                start_time_lab.setText(time);
            } else if(mDatePickerView.getId() == R.id.end_time_lab) {
                end_time_lab.setText(time);
            }
        }
    }

    private class DateChoseEvent implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerEvent(view), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    private class DateChoseBtnEvent implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            ZViewUtils.Delayed(view);
            Calendar calendar = Calendar.getInstance();
            // The end label is written before the calendar is shifted, because the same Calendar
            // instance is moved back to compute the start.
            end_time_lab.setText(getDateStr(calendar));
            if(view.getId() == R.id.date7_btn){
                // Calendar is lenient by default, so an out-of-range SECOND value rolls back
                // through minutes, hours and days: 60*60*24*7 = 604800 seconds moves the date back
                // exactly 7 days, and 30 days is 2592000, well within int range.
                calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 60 * 60 * 24 * 7);
            } else if(view.getId() == R.id.date15_btn){
                calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 60 * 60 * 24 * 15);
            } else if(view.getId() == R.id.date30_btn){
                calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 60 * 60 * 24 * 30);
            }
            start_time_lab.setText(getDateStr(calendar));
            initDate();
        }
    }

    private class onDetailsEvent implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The extra keys match those read in MeStatisticsListActivity.initRecyclerView, so the
            // list is queried with the same range as this screen.
            new YIntent.Builder(activity).setClass(MeStatisticsListActivity.class)
                    .putExtra("start_time_key", start_time_lab.getText().toString())
                    .putExtra("end_time_key", end_time_lab.getText().toString())
                    .putExtra("statistics_source_key", source).go();
        }
    }

    @Override
    protected int initRefreshViewId() {
        return R.layout.activity_me_statistics_base;
    }
}
