/*
 * Sets up process-wide state once when the app starts: the toast helper gets this application,
 * Iconify gets three icon-font modules, and a CrashReportHandler becomes the default
 * uncaught-exception handler, given the previous default handler and this application.
 */
package com.alnozo.followersinsight;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;

import unnamed.CrashReportHandler;
import unnamed.ToastHelper;

public class FollowersInsightApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastHelper.init(this);
        Iconify.with(new FontAwesomeModule())
                .with(new MaterialCommunityModule())
                .with(new IoniconsModule());
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler(), this));
    }
}
