/*
 * Shows the history of one statistic as a bar chart, with its minimum, maximum, average and latest
 * percentage change, and lets the user switch between day, week, month and year periods. onCreate
 * reads the list type from the hosting activity's intent, picks the stat key and description,
 * loads the day history into scoredItemsRecord and sets the toolbar title. onCreateView builds the
 * toggles and text views, configures the chart and draws it once through displayChart. Each period
 * toggle click goes through onToggleClick, which reloads scoredItemsRecord for that period and
 * redraws, so that list and mStatKey are the state shared between the steps. Chart gesture and
 * selection callbacks switch the enclosing scroll view's scrolling off and on, so that drags on
 * the chart move the chart rather than the page.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alnozo.followersinsight.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.alnozo.followersinsight.CustomChartScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Registers itself in onCreateView as both the chart's gesture listener and its value-selection
 * listener; those callbacks only change whether the scroll view may scroll.
 */
public class StatsChartFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener {

    private static final String TAG = StatsChartFragment.class.getSimpleName();
    /**
     * Records for the current stat and period. The list is replaced on every period change and
     * read only by displayChart, which relies on each record's score and label.
     */
    private ArrayList<ScoredItemComparator> scoredItemsRecord;
    private ToggleButton dayResetToggle;
    private ToggleButton weekResetToggle;
    private ToggleButton monthResetToggle;
    private ToggleButton yearResetToggle;
    /**
     * Filled from the database in onCreate; only index 1 is read, and it is passed to every
     * history query.
     */
    private String[] accountIds;
    /**
     * Database key of the statistic, set once in onCreate and reused by every period reload so
     * that switching period keeps the same statistic.
     */
    private String mStatKey;
    /**
     * Localized description that is shown in the marker and also compared with the average-likes
     * and average-comments strings to choose between two-decimal and rounded number display.
     */
    private String mStatsTypeDescription;
    private CustomChartScrollView scrollView;
    private TextView minValue;
    private TextView maxValue;
    private TextView sycophancyIndex;
    private StatsChartFragment.ListType listType;
    private BarChart chart;
    private RadioGroup tabGroup;
    private DecimalFormat decimalFormat;
    /**
     * Keeps the toggles acting as a single-choice group: when the group's checked id changes,
     * every child is set to match that id. Each child is cast to ToggleButton, so the group must
     * hold nothing else.
     */
    private final RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                ToggleButton view = (ToggleButton) group.getChildAt(i);
                view.setChecked(view.getId() == checkedId);
            }
        }
    };

    /**
     * Uses US symbols so the decimal separator is always a point whatever the device locale; for
     * example 12.5 formats as "12.50".
     */
    public StatsChartFragment() {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        decimalFormat = new DecimalFormat("0.00", otherSymbols);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only element 1 of the returned array is used below, so the array must have at least two
        // entries.
        accountIds = new SocialDatabase(getActivity()).getActiveUserAccessTokenAndId();
        // Enum.valueOf throws if the extra is missing or does not exactly match a constant name,
        // so the caller must pass one of the ListType names.
        listType = StatsChartFragment.ListType.valueOf(getActivity().getIntent().getStringExtra("listType"));
        Log.d(TAG, String.valueOf(listType));

        // Each case sets the same four things: stat key, description, the initial day history and
        // the toolbar title. A new list type needs its own case here, or those fields stay null
        // and displayChart fails. The hosting activity must be a ToolbarActivity because of the
        // cast.
        switch (listType) {
            case Followers:
                mStatKey = "followers_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_followers);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_followers));
                break;
            case Following:
                mStatKey = "following_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_following);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_following));
                break;
            case FollowersGained:
                mStatKey = "followers_gained_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_followers_gained);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_followers_gained));
                break;
            case FollowersLost:
                mStatKey = "followers_lost_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_followers_lost);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_followers_lost));
                break;
            case Blockers:
                mStatKey = "blockers_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_blocked_you);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_blocked_you));
                break;
            case LikesPerPost:
                mStatKey = "likes_per_post";
                mStatsTypeDescription = getResources().getString(R.string.indicator_average_likes);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_average_likes));
                break;
            case CommentsPerPost:
                mStatKey = "comments_per_post";
                mStatsTypeDescription = getResources().getString(R.string.indicator_average_comments);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_average_comments));
                break;
            case LikesTotal:
                mStatKey = "likes_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_total_likes);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_total_likes_big));
                break;
            case CommentsTotal:
                mStatKey = "comments_total";
                mStatsTypeDescription = getResources().getString(R.string.indicator_total_comments);
                scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                ((ToolbarActivity) getActivity()).getToolbar().setTitle(getResources().getString(R.string.indicator_total_comments_big));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_stats_chart, container, false);

        scrollView = (CustomChartScrollView) rootView.findViewById(R.id.chart_scrollview);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.stats_toggles);
        // The listener must be attached before any toggle click, because onToggleClick relies on
        // group.check firing it.
        tabGroup.setOnCheckedChangeListener(checkListener);


        // All four toggles share onToggleClick, which decides from the view id which period to
        // load.
        dayResetToggle = (ToggleButton) rootView.findViewById(R.id.daySelectedToggle);
        dayResetToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClick(v);
            }
        });

        weekResetToggle = (ToggleButton) rootView.findViewById(R.id.weekSelectedToggle);
        weekResetToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClick(v);

            }
        });

        monthResetToggle = (ToggleButton) rootView.findViewById(R.id.monthSelectedToggle);
        monthResetToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClick(v);

            }
        });

        yearResetToggle = (ToggleButton) rootView.findViewById(R.id.yearSelectedToggle);
        yearResetToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClick(v);

            }
        });

        minValue = (TextView) rootView.findViewById(R.id.numberLeftTextView);
        sycophancyIndex = (TextView) rootView.findViewById(R.id.numberMiddleTextView);
        maxValue = (TextView) rootView.findViewById(R.id.numberRightTextView);


        // Marks the day toggle as selected, matching the day history already loaded in onCreate.
        // This sets only the button and does not go through the group, so the group's checked id
        // is not updated.
        dayResetToggle.setChecked(true);

        chart = (BarChart) rootView.findViewById(R.id.barChart);

        chart.setDrawGridBackground(false);

        // no description text
        chart.setDescription("");
        // These texts are shown only while the chart has no data, which is the case when the first
        // history is empty, because displayChart then never calls setData.
        chart.setNoDataText(getString(R.string.time_not_selected));
        chart.setNoDataTextDescription(getString(R.string.time_not_selected_description));
        chart.setNoDataTextColor(getResources().getColor(R.color.white));

        // if more than 30 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(30);

        chart.setDrawValueAboveBar(false);

        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);

        // Zooming is turned off and only dragging is left, so a long history is browsed by
        // dragging the fixed ten-unit window that displayChart sets.
        chart.setPinchZoom(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setDragEnabled(true);


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // These bounds are provisional; displayChart replaces the maximum with the entry count
        // plus 2 whenever it draws.
        xAxis.setAxisMinValue(0f);
        xAxis.setAxisMaxValue(30f);
        // Labels are hidden on the axis; period labels are shown only through the marker view
        // built in displayChart.
        xAxis.setDrawLabels(false);

        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextColor(Color.WHITE);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // This first draw uses the day history from onCreate, so onCreate must run before the
        // chart can be shown.
        displayChart();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * A ToggleButton click has already flipped the button's own state before this listener runs.
     * Clicking the selected toggle therefore unchecks it, and the first branch checks it again so
     * that one period always stays selected without reloading data.
     */
    public void onToggleClick(View view) {
        Log.d(TAG, "Toggle Clicked! - view id - " + view.getId());

        // The id comes from the group, not from the button, so it reflects the last group.check
        // call rather than setChecked calls on single toggles.
        int checkedRadioButtonId = ((RadioGroup) view.getParent()).getCheckedRadioButtonId();

        Log.d(TAG, "checkedRadioButtonId - " + checkedRadioButtonId);

        // Already selected case
        if (checkedRadioButtonId == view.getId()) {
            Log.d(TAG, "checkedRadioButtonId IS same as view.getId");
            ToggleButton toggle = (ToggleButton) view;
            // Force status to be selected.
            toggle.setChecked(true);
        } else {
            Log.d(TAG, "checkedRadioButtonId not same as view.getId");

            // Otherwise, make sure this one is checked.
            ((RadioGroup) view.getParent()).check(view.getId());
            if (((ToggleButton) view).isChecked()) {
                // Each period has its own query; an id outside these four cases leaves the
                // previous records in place, and they are drawn again.
                switch (view.getId()) {
                    case R.id.daySelectedToggle:
                        Log.d(TAG, "selected tab item - day");
                        scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "day");
                        break;
                    case R.id.weekSelectedToggle:
                        Log.d(TAG, "selected tab item - week ");
                        scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "week");
                        break;
                    case R.id.monthSelectedToggle:
                        Log.d(TAG, "selected tab item - month");
                        scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "month");
                        break;
                    case R.id.yearSelectedToggle:
                        Log.d(TAG, "selected tab item - year");
                        scoredItemsRecord = new SocialDatabase(getActivity()).getHistoryChartData(accountIds[1], mStatKey, "year");
                        break;
                }
                displayChart();
            }
        }
    }

    /**
     * Rebuilds the chart from scoredItemsRecord and updates the min, max and change text views. It
     * is called once from onCreateView and again after each period change, and it reuses the
     * chart's first data set after the first call.
     */
    private void displayChart() {
        Log.d(TAG, "Inside display chart");

        // The previous period's average line and y-axis maximum are cleared first, so they do not
        // linger when the new history has a different scale.
        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().resetAxisMaxValue();
        chart.invalidate();

        float currentValue;

        // One slot is left spare; bars are placed at x = i + 1 while their labels go in labels[i].
        String labels[] = new String[scoredItemsRecord.size() + 1];
        ArrayList<BarEntry> yVals = new ArrayList<>();

        Log.d(TAG, "history records size - " + scoredItemsRecord.size());

        // With no records nothing below runs, so the text views, marker and previous bars keep
        // whatever the last non-empty draw left there.
        if (scoredItemsRecord.size() > 0) {
            float averageSum = 0f;
            float average;
            float min;
            float max;
            for (int i = 0; i < scoredItemsRecord.size(); i++) {

                currentValue = scoredItemsRecord.get(i).score;
                // The raw score goes into the sum before the zero substitution below, so the
                // average ignores the 0.1 padding; for scores 0 and 4 the average is 2 while the
                // bars are 0.1 and 4.
                averageSum = averageSum + currentValue;
                Log.d(TAG, "history record num - " + i + " and count - " + currentValue);
                labels[i] = scoredItemsRecord.get(i).label;

                // zero values are drawn as a thin bar so they stay visible
                currentValue = currentValue == 0 ? 0.1f : currentValue;
                // Bars start at x = 1, so the last bar sits at x equal to the record count, which
                // the highlight and scroll calls below rely on.
                yVals.add(new BarEntry(i + 1, currentValue));
            }


            average = (scoredItemsRecord.size() == 0) ? 0F : averageSum / scoredItemsRecord.size();
            float percentageChange = 0f;
            // The change compares only the last two records; with a single record it stays at 0.
            // For example, 100 followed by 120 gives a difference of 20 and a change of 20.00 %.
            if (scoredItemsRecord.size() > 1) {
                float lastItem = scoredItemsRecord.get(scoredItemsRecord.size() - 1).score;
                Log.d(TAG, "lastItemValue - " + lastItem);

                float secondLastItem = scoredItemsRecord.get(scoredItemsRecord.size() - 2).score;
                Log.d(TAG, "secondLastItemValue - " + secondLastItem);

                float difference = lastItem - secondLastItem;
                Log.d(TAG, "difference - " + difference);

                // A zero base divides by 1 instead, so the change is the raw difference times 100;
                // going from 0 to 3 shows 300.00 %.
                if (secondLastItem == 0) percentageChange = (difference / 1) * 100;
                else percentageChange = (difference / secondLastItem) * 100;

                Log.d(TAG, "changePercentage - " + percentageChange);

            }

            String plusMinus = "";
            int color = getResources().getColor(R.color.colorPrimary);

            // Only the plus sign is added by hand, since the format already prints a minus for
            // negative values, as in "-5.50 %". A change of exactly zero keeps the primary color
            // and shows "0.00 %".
            if (percentageChange > 0) {
                plusMinus = "+";
                color = getResources().getColor(R.color.green);
            } else if (percentageChange < 0) {
                color = getResources().getColor(R.color.red);
            }
            sycophancyIndex.setText(plusMinus + decimalFormat.format(percentageChange) + " %");
            sycophancyIndex.setTextColor(color);


            // A new ScoredItemComparator is passed as the Comparator, so the ordering used for min and max
            // is the one ScoredItemComparator defines.
            min = ((ScoredItemComparator) Collections.min(scoredItemsRecord, new ScoredItemComparator())).score;
            max = ((ScoredItemComparator) Collections.max(scoredItemsRecord, new ScoredItemComparator())).score;

            LimitLine ll;
            Log.d(TAG, "mStatsTypeDescription - " + mStatsTypeDescription);
            Log.d(TAG, "mStatsTypeDescription equals likes per post ? - " + mStatsTypeDescription.equals("Likes Per Post"));
            Log.d(TAG, "mStatsTypeDescription == likes per post ? - " + (mStatsTypeDescription == "Likes Per Post"));

            // The two average types keep two decimals for min, max and the average line; every
            // other type shows them rounded with Math.round, so an average of 12.6 reads "avg 13".
            if (mStatsTypeDescription.equals(getResources().getString(R.string.indicator_average_likes)) || mStatsTypeDescription.equals(getResources().getString(R.string.indicator_average_comments))) {
                Log.d(TAG, "mStatsTypeDescription IS likes per post or comments per post");
                minValue.setText("" + decimalFormat.format(min));
                maxValue.setText("" + decimalFormat.format(max));
                ll = new LimitLine(average, "avg " + decimalFormat.format(average));
            } else {
                Log.d(TAG, "mStatsTypeDescription IS NOT likes per post or comments per post");
                minValue.setText("" + Math.round(min));
                maxValue.setText("" + Math.round(max));
                ll = new LimitLine(average, "avg " + Math.round(average));
            }

            // The average line is drawn as a thin solid line in front of the bars because of
            // setDrawLimitLinesBehindData(false) below.
            ll.setLineColor(getResources().getColor(R.color.textFaded));
            ll.setLineWidth(1f);
            ll.disableDashedLine();
            ll.setTextColor(Color.WHITE);
            ll.setTextSize(12f);


            chart.getXAxis().setAxisMinValue(0);
            // For n bars at x = 1..n the axis runs from 0 to n + 2, which leaves at least one
            // empty unit before the first bar and two after the last one.
            chart.getXAxis().setAxisMaxValue(yVals.size() + 2);

            chart.getAxisLeft().setAxisMinValue(0);

            // The headroom is 10 % of the largest score, taken before the zero check: a max of 200
            // gives an axis top of 220, while an all-zero history gets a cap of 0 and an axis top
            // of 5.
            float cap = (max / 100) * 10;
            max = max == 0 ? 5 : max;
            chart.getAxisLeft().setAxisMaxValue(max + cap);

            Log.d(TAG, "xVals1 - " + labels.toString());

            // A new formatter and marker are built on every draw, so the marker always shows the
            // current period's labels and description.
            StringAxisFormatter xAxisFormatter = new StringAxisFormatter(labels);
            ChartMarkerView mv = new ChartMarkerView(getActivity(), xAxisFormatter, mStatsTypeDescription);

            Log.d(TAG, "setting marker view - stats type description - " + mStatsTypeDescription);
            chart.setMarkerView(mv);

            BarDataSet set1;
            boolean firstRun = false;

            // reuse the existing data set, or create it on the first display
            if (chart.getData() != null && ((BarData) chart.getData()).getDataSetCount() > 0) {
                set1 = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
                set1.setValues(yVals);
                chart.notifyDataSetChanged();
                chart.invalidate();
            } else {
                firstRun = true;
                set1 = new BarDataSet(yVals, "Data Set");
                set1.setColors(new int[]{getResources().getColor(R.color.white)});
                set1.setDrawValues(false);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);

                chart.setData(data);
                // Highlights the newest bar, whose x equals the entry count. Passing false means
                // onValueSelected is not called, so this automatic highlight leaves page scrolling
                // enabled.
                chart.highlightValue(yVals.size(), 0, false);


            }

            ((BarData) chart.getData()).setBarWidth(0.8f);


            chart.getAxisLeft().setDrawLimitLinesBehindData(false);

            chart.getAxisLeft().addLimitLine(ll);
            chart.invalidate();

            // The first display is not animated; later period changes grow the bars upward over
            // one second.
            if (!firstRun) {
                Log.d(TAG, "Not chart's first display - will animate");
                chart.animateY(1000);
            }

            Log.d(TAG, "MaxVisibleCount before - " + chart.getMaxVisibleCount());
            Log.d(TAG, "VisibleXRange before - " + chart.getVisibleXRange());
            Log.d(TAG, "ScaleX before - " + chart.getScaleX());
            Log.d(TAG, "XRangen before - " + chart.getXRange());
            // Long histories are shown ten units at a time and moved toward the newest bar at x
            // equal to the entry count. Shorter ones call fitScreen, which resets the view so a
            // window left over from a longer period does not stay narrowed.
            if (((BarData) chart.getData()).getEntryCount() > 10) {

                Log.d(TAG, "entry count > 10");
                chart.setVisibleXRangeMaximum(10);
                chart.moveViewToX(((BarData) chart.getData()).getEntryCount());
                chart.invalidate();
            } else {
                Log.d(TAG, "entry count < 10");
                chart.fitScreen();
                chart.invalidate();
            }

            Log.d(TAG, "MaxVisibleCount after - " + chart.getMaxVisibleCount());
            Log.d(TAG, "VisibleXRange after - " + chart.getVisibleXRange());
            Log.d(TAG, "ScaleX after - " + chart.getScaleX());
            Log.d(TAG, "XRange after - " + chart.getXRange());
        }
    }


    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // While the user drags the chart, the enclosing scroll view stops scrolling so the gesture
        // goes to the chart; the end callback turns it back on.
        scrollView.setEnableScrolling(false);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        scrollView.setEnableScrolling(true);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.d(TAG, "onValueSelected - entry - " + e);
        Log.d(TAG, "onValueSelected - highlight " + h);
        // A selected bar keeps page scrolling off until onNothingSelected turns it back on, so the
        // user can move through bars without the page moving.
        if (e != null)
            scrollView.setEnableScrolling(false);
    }

    @Override
    public void onNothingSelected() {
        scrollView.setEnableScrolling(true);
    }

    /**
     * Constants are looked up by exact name from the intent's "listType" extra, so renaming one
     * breaks any caller that passes the old name. Each constant needs its own case in onCreate.
     */
    public enum ListType {

        Followers,
        Following,
        FollowersGained,
        FollowersLost,
        Blockers,
        LikesPerPost,
        CommentsPerPost,
        LikesTotal,
        CommentsTotal

    }
}
