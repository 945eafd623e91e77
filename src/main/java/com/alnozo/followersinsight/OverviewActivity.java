/*
 * Entry screen that first checks for a logged-in account and otherwise hands off to
 * NotifyLoginActivity. With an account it adds the followers fragment, may open a feedback dialog,
 * and keeps a remove-ads menu item whose visibility follows the showRemoveAds flag. Buying
 * "remove_ads" goes through BillingService, and a paid answer starts RemoveAdsTask.
 */
package com.alnozo.followersinsight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.vending.billing.BillingService;

import unnamed.FeedbackSendTask;
import unnamed.FollowersFragment;
import unnamed.SocialDatabase;
import unnamed.SocialHelper;

/**
 * The launcher: hosts the overview (FollowersFragment), its options menu and the feedback dialog.
 */
public class OverviewActivity extends AppCompatActivity implements BillingService.PurchaseListener {

    /**
     * Starts false, so the remove-ads item stays hidden until showRemoveAds is called; it is read
     * each time the menu is prepared.
     */
    private boolean showRemoveAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is the access token. An empty one means no account is logged in, so this screen
        // finishes and returns before any fragment is added.
        if (new SocialDatabase(this).getActiveUserAccessTokenAndId()[0].equals("")) {
            startActivity(new Intent(this, NotifyLoginActivity.class));
            finish();
            return;
        }

        // The fragment and the dialog appear only on a fresh start, so a rotation neither stacks a
        // second fragment nor asks for feedback again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowersFragment()).commit();

            // set by OverviewFetchTask from the server's feedback_request
            if (getSharedPreferences("feedback_request", MODE_PRIVATE).getBoolean("request", false)) {
                showFeedbackDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overview, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after invalidateOptionsMenu, which is how showRemoveAds and hideRemoveAds
        // make a change of the flag visible.
        menu.findItem(R.id.action_remove_ads).setVisible(showRemoveAds);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_insights: startActivity(new Intent(this, InsightsActivity.class)); return true;
            case R.id.action_reposts: startActivity(new Intent(this, RepostActivity.class)); return true;
            case R.id.action_stats_history: StatsChartActivity.showChooser(this); return true;
            case R.id.action_spotlight: startActivity(new Intent(this, SpotlightActivity.class)); return true;
            case R.id.action_remove_ads: BillingService.purchase(this, "remove_ads", this); return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Billing's answer: only a paid purchase goes to the backend, which checks the receipt. */
    @Override
    public void onPurchaseFinished(String sku, boolean paid, String receipt, String signature) {
        if (paid) {
            String userId = new SocialDatabase(this).getActiveUserAccessTokenAndId()[1];
            new SocialHelper.RemoveAdsTask(this).execute(userId, receipt, signature);
        }
    }

    public void showRemoveAds() {
        showRemoveAds = true;
        // Without this call the menu keeps its old visibility until the system prepares it again.
        invalidateOptionsMenu();
    }

    public void hideRemoveAds() {
        showRemoveAds = false;
        invalidateOptionsMenu();
    }

    /** Called by SocialHelper.RemoveAdsTask once the backend has confirmed the purchase. */
    public void onAdsRemoved() {
        hideRemoveAds();
    }

    private void showFeedbackDialog() {
        final EditText feedbackText = new EditText(this);
        feedbackText.setHint(R.string.feedback_hint);

        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback_title)
                .setView(feedbackText)
                .setPositiveButton(R.string.feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String userId = new SocialDatabase(OverviewActivity.this).getActiveUserAccessTokenAndId()[1];
                        // The text is read when Send is tapped, not when the dialog is built;
                        // Cancel sends nothing.
                        new FeedbackSendTask().execute(userId, feedbackText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
