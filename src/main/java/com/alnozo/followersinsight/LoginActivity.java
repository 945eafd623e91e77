package com.alnozo.followersinsight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.InstagramLoginFragment;

/**
 * Hosts InstagramLoginFragment, the web login of the network in extra social_network; the intent data is
 * that network's login page.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new InstagramLoginFragment()).commit();
        }
    }
}
