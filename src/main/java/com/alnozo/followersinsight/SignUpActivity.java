/*
 * Sign-up form: after the same input checks as the sign-in form, the email and password are posted
 * in the background to the sign-up endpoint. The status in the JSON reply decides the outcome.
 * "success" saves the email in the "info" preferences, which NotifyLoginActivity reads to skip the
 * email screen, then opens that activity and finishes; "error" shows a toast.
 */
package com.alnozo.followersinsight;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotifyLoginFragment;
import unnamed.TabStatsTask;

/**
 * Registers an email and password with the sign-in backend. On success the email is stored as
 * NotifyLoginFragment stores it and NotifyLoginActivity opens.
 */
public class SignUpActivity extends AppCompatActivity {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        emailField = (EditText) findViewById(R.id.signup_input_email);
        passwordField = (EditText) findViewById(R.id.signup_input_password);
        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked as on the sign-in form; only a valid pair is sent.
                if (NotifyLoginFragment.isInputValid(emailField, passwordField))
                    new SignUpTask().execute(emailField.getText().toString(), passwordField.getText().toString());
            }
        });
    }

    class SignUpTask extends AsyncTask<String, Void, String> {

        /**
         * Kept from doInBackground so onPostExecute stores the address that was actually sent, not
         * whatever the field holds by then.
         */
        private String email;

        @Override
        protected String doInBackground(String... params) {
            email = params[0];
            try {
                return TabStatsTask.post("https://mobile.insight-api.example/signup", "email=" + URLEncoder.encode(email, "UTF-8")
                        + "&pw=" + URLEncoder.encode(params[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new AssertionError(e);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result makes the JSONObject constructor throw NullPointerException, and a
                // reply without a status throws JSONException; both are only logged. Any status
                // other than "success" or "error" does nothing.
                String status = new JSONObject(result).getString("status");
                if (status.equals("success")) {
                    getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("email", email).apply();
                    startActivity(new Intent(SignUpActivity.this, NotifyLoginActivity.class));
                    finish();
                } else if (status.equals("error")) {
                    Toast.makeText(SignUpActivity.this, R.string.signup_error, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, "Sign up result not read", e);
            }
        }
    }
}
