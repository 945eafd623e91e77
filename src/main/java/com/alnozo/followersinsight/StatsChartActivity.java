package com.alnozo.followersinsight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import unnamed.ToolbarActivity;
import unnamed.StatsChartFragment;

/**
 * The stats history screen: hosts StatsChartFragment, which reads the "listType" extra (a
 * StatsChartFragment.ListType name) from this activity's intent.
 */
public class StatsChartActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_chart);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.stats_chart_container, new StatsChartFragment()).commit();
        }
    }

    /** The "Stats history" menu item: a chooser of the nine list types; the one picked opens its chart. */
    public static void showChooser(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stats_history)
                .setItems(R.array.stats_history_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, StatsChartActivity.class);
                        intent.putExtra("listType", StatsChartFragment.ListType.values()[which].name());
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
