/*
 * Routes the user by whether an email is saved in the "info" preferences. Without one it shows the
 * email sign-in fragment and stops. With one it shows network buttons, and each button starts
 * LoginActivity with that network's login URL as data and its name in "social_network".
 */
package com.alnozo.followersinsight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.NotifyLoginFragment;

/**
 * Shows the email sign-in (NotifyLoginFragment) until prefs info/email holds an email; then the choice of
 * network, each button opening LoginActivity on that network's login page.
 */
public class NotifyLoginActivity extends AppCompatActivity {

    static final String INSTAGRAM_LOGIN_URL = "https://instagramapi.appbackend.example/login";
    static final String TWITTER_LOGIN_URL = "https://twitterapi.appbackend.example/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = getSharedPreferences("info", Context.MODE_PRIVATE).getString("email", "");

        // The default "" means no email has been stored yet; returning here skips setContentView,
        // so the button layout is not loaded.
        if (email.equals("")) {
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores it and adding it again would stack a second one.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction().add(android.R.id.content, new NotifyLoginFragment()).commit();
            }
            return;
        }

        setContentView(R.layout.activity_notify_login);
        findViewById(R.id.instagram_button).setOnClickListener(loginWith(INSTAGRAM_LOGIN_URL, "instagram"));
        findViewById(R.id.twitter_button).setOnClickListener(loginWith(TWITTER_LOGIN_URL, "twitter"));
    }

    private View.OnClickListener loginWith(final String loginUrl, final String network) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotifyLoginActivity.this, LoginActivity.class);
                intent.setData(Uri.parse(loginUrl));
                intent.putExtra("social_network", network);
                startActivity(intent);
            }
        };
    }
}
