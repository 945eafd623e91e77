/*
 * Robolectric tests of StatsChartActivity and its chart fragment. @Before makes account 11 active
 * through a login JSON, each test stores history rows for it, and open() starts the activity with
 * a listType extra. The tests then check the BarChart's bars, average line and axis, the toolbar
 * title and the three number views. Toggle clicks regroup the same rows by day, week, month or
 * year. The chooser dialog starts the activity again with another listType.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alnozo.followersinsight.R;
import com.alnozo.followersinsight.StatsChartActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** StatsChartActivity with its fragment over history rows inserted for the active account "11". */
@RunWith(RobolectricTestRunner.class)
public class StatsChartFragmentTest {

    private SocialDatabase db;
    /**
     * Set by open(); text() and click() read it, so they only work after open().
     */
    private StatsChartActivity activity;

    @Before
    public void account() {
        db = new SocialDatabase(RuntimeEnvironment.getApplication());
        db.insertAccount("{\"data\":{\"access_token\":\"tok\",\"user\":{\"id\":\"11\",\"username\":\"ann\","
                + "\"profile_picture\":\"http://p/ann.jpg\"}}}", "instagram");
    }

    @After
    public void close() throws Exception {
        TestDb.reset();
    }

    private BarChart open(String listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatsChartActivity.class).putExtra("listType", listType);
        // setup() takes the activity through create, start and resume, so the chart is filled
        // before its view is looked up.
        activity = Robolectric.buildActivity(StatsChartActivity.class, intent).setup().get();
        return (BarChart) activity.findViewById(R.id.barChart);
    }

    /**
     * Also checks that x runs 1, 2, 3 in entry order, so bars are placed by index, not by day.
     */
    private static List<Float> bars(BarChart chart) {
        List<Float> bars = new ArrayList<>();
        BarData data = chart.getData();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            assertEquals(i + 1, data.getDataSetByIndex(0).getEntryForIndex(i).getX(), 0);
            bars.add(data.getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        return bars;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int toggle) {
        activity.findViewById(toggle).performClick();
    }

    @Test
    public void eachChartShowsItsOwnColumnAndTitle() {
        db.insertPeopleStatsHistory("11", 100, 50, 3, 1, "2024-03-04");
        db.updateBlockersStatsHistory("11", 2, "2024-03-04");
        // The cases below show that 1.5 is comments per post, 6 total comments, 7.25 likes per
        // post and 29 total likes.
        db.updateMediaStatsHistory("11", 4, 1.5, 6, 7.25, 29, "2024-03-04");
        // Each case gives the listType extra, the single expected bar, the toolbar title and the
        // right-hand number; per-post values show two decimals, counts none.
        Object[][] cases = {
            {"Followers", 100f, "Followers", "100"}, {"Following", 50f, "Following", "50"},
            {"FollowersGained", 3f, "Followers Gained", "3"}, {"FollowersLost", 1f, "Followers Lost", "1"},
            {"Blockers", 2f, "Blocked You", "2"}, {"LikesPerPost", 7.25f, "Likes Per Post", "7.25"},
            {"CommentsPerPost", 1.5f, "Comments Per Post", "1.50"}, {"LikesTotal", 29f, "Total Likes", "29"},
            {"CommentsTotal", 6f, "Total Comments", "6"}};
        for (Object[] c : cases) {
            // A new activity for each case, since the list type comes only from the starting
            // intent.
            BarChart chart = open((String) c[0]);
            assertEquals(Arrays.asList(c[1]), bars(chart));
            assertEquals(c[2], activity.getToolbar().getTitle().toString());
            assertEquals(c[3], text(R.id.numberRightTextView));
        }
    }

    @Test
    public void barsMinMaxChangeAndAverageLine() {
        String[] days = {"2024-03-04", "2024-03-05", "2024-03-06"};
        int[] followers = {100, 120, 90};
        double[] likesPerPost = {7.5, 0, 10};
        for (int i = 0; i < days.length; i++) {
            db.insertPeopleStatsHistory("11", followers[i], 50, 0, 0, days[i]);
            db.updateMediaStatsHistory("11", 2, 0, 0, likesPerPost[i], 0, days[i]);
        }

        BarChart chart = open("Followers");
        assertEquals(Arrays.asList(100f, 120f, 90f), bars(chart));
        assertEquals("90", text(R.id.numberLeftTextView));
        assertEquals("120", text(R.id.numberRightTextView));
        // The change from the second-to-last bar to the last: (90 - 120) / 120 = -25.00 %, and a
        // fall is shown in red.
        assertEquals("-25.00 %", text(R.id.numberMiddleTextView));
        assertEquals(activity.getResources().getColor(R.color.red),
                ((TextView) activity.findViewById(R.id.numberMiddleTextView)).getCurrentTextColor());
        LimitLine avg = chart.getAxisLeft().getLimitLines().get(0);
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());
        // The average line is the mean of all bars, 310 / 3 = 103.33, labelled without decimals
        // for counts.
        assertEquals(310 / 3f, avg.getLimit(), 0.001);
        assertEquals("avg 103", avg.getLabel());
        // 132 is the largest bar, 120, plus a tenth of it.
        assertEquals(132, chart.getAxisLeft().getAxisMaximum(0), 0.001);
        assertEquals(5, chart.getXRange(), 0);
        // The last bar is selected at first; its marker shows the value and the day.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertEquals("90 Followers", ((TextView) chart.getMarkerView().findViewById(R.id.valueView)).getText().toString());
        assertEquals("2024-03-06", ((TextView) chart.getMarkerView().findViewById(R.id.qualifierView)).getText().toString());

        // A zero is drawn as a thin bar; a change from zero is taken over 1.
        chart = open("LikesPerPost");
        assertEquals(Arrays.asList(7.5f, 0.1f, 10f), bars(chart));
        // The minimum reads 0.00, the stored value, not the plotted 0.1.
        assertEquals("0.00", text(R.id.numberLeftTextView));
        assertEquals("10.00", text(R.id.numberRightTextView));
        // From 0 to 10, with the zero taken as 1: (10 - 0) / 1 = +1000.00 %, shown in green.
        assertEquals("+1000.00 %", text(R.id.numberMiddleTextView));
        assertEquals(activity.getResources().getColor(R.color.green),
                ((TextView) activity.findViewById(R.id.numberMiddleTextView)).getCurrentTextColor());
        // The average uses stored values: (7.5 + 0 + 10) / 3 = 5.83, whereas the plotted 0.1 would
        // give 5.87.
        assertEquals("avg 5.83", chart.getAxisLeft().getLimitLines().get(0).getLabel());
    }

    @Test
    public void togglesRegroupTheSameRows() {
        // Thirteen daily rows: the first gains 2, and each of the twelve after it gains 1.
        db.insertPeopleStatsHistory("11", 10, 5, 2, 0, "2023-11-30");
        for (int d = 28; d <= 31; d++) db.insertPeopleStatsHistory("11", 10, 5, 1, 0, "2023-12-" + d);
        for (int d = 1; d <= 8; d++) db.insertPeopleStatsHistory("11", 10, 5, 1, 0, "2024-01-0" + d);

        BarChart chart = open("FollowersGained");
        assertEquals(13, bars(chart).size());
        // With thirteen days, only ten x units are visible at first, starting at x 5, toward the
        // latest bars.
        assertEquals(10, chart.getVisibleXRange(), 0);
        assertEquals(5, chart.getLowestVisibleX(), 0);

        click(R.id.weekSelectedToggle);
        // By week: the first row alone gives 2, the next four rows 4, the next seven 7 and the
        // last row 1.
        assertEquals(Arrays.asList(2f, 4f, 7f, 1f), bars(chart));
        assertTrue(((ToggleButton) activity.findViewById(R.id.weekSelectedToggle)).isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.daySelectedToggle)).isChecked());
        // With four bars the whole x range is visible.
        assertEquals(chart.getXRange(), chart.getVisibleXRange(), 0);
        // (1 - 7) / 7 = -85.71 %, the change into the last week.
        assertEquals("-85.71 %", text(R.id.numberMiddleTextView));
        assertEquals(1, chart.getAxisLeft().getLimitLines().size());

        click(R.id.monthSelectedToggle);
        // By month: 2, 4, then the eight rows of the new year.
        assertEquals(Arrays.asList(2f, 4f, 8f), bars(chart));
        click(R.id.yearSelectedToggle);
        // By year: 2 + 4 = 6, then 8.
        assertEquals(Arrays.asList(6f, 8f), bars(chart));
        // Clicking the checked toggle again keeps it checked and leaves the grouping as it was.
        click(R.id.yearSelectedToggle);
        assertTrue(((ToggleButton) activity.findViewById(R.id.yearSelectedToggle)).isChecked());
        assertEquals(Arrays.asList(6f, 8f), bars(chart));
        click(R.id.daySelectedToggle);
        assertEquals(13, bars(chart).size());
    }

    @Test
    public void noRowsShowTheNoDataTextAndNoBars() {
        // Only account 12 has rows; the active account 11 has none, so the chart gets no data.
        db.insertPeopleStatsHistory("12", 100, 50, 3, 1, "2024-03-04");
        BarChart chart = open("Followers");
        assertNull(chart.getData());
        assertEquals("", text(R.id.numberLeftTextView));
        assertEquals("", text(R.id.numberMiddleTextView));

        final List<String> drawn = new ArrayList<>();
        // The Canvas records every text and rectangle the chart draws, so a drawn bar would appear
        // in the list as "bar".
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("bar");
            }
        });
        // Exactly the two no-data strings are expected: no other text and no rectangles.
        assertEquals(Arrays.asList(activity.getString(R.string.time_not_selected),
                activity.getString(R.string.time_not_selected_description)), drawn);
    }

    @Test
    public void chooserOpensTheChartOfThePickedType() {
        open("Followers");
        StatsChartActivity.showChooser(activity);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nine entries, in the same order as the first test's cases, so position 4 carries the
        // Blockers title.
        assertEquals(9, chooser.getListView().getCount());
        assertEquals("Blocked You", chooser.getListView().getItemAtPosition(4));
        chooser.getListView().performItemClick(null, 4, 4);
        // Robolectric records the started intent rather than launching the activity.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StatsChartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Blockers", started.getStringExtra("listType"));
    }
}
