/*
 * Shows an email and password sign-in form and checks the credentials against a remote endpoint
 * off the main thread. A login tap first validates both fields with isInputValid. A SignInTask
 * then copies the values into the fragment, posts them URL-encoded, and hands the raw response
 * text to handleResult on the main thread. A JSON status of "success" saves the email and opens
 * the next activity, "error" shows a toast, and an unreadable response shows a connection error.
 * The options menu leads to a sign-up screen instead.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnozo.followersinsight.R;
import com.alnozo.followersinsight.NotifyLoginActivity;
import com.alnozo.followersinsight.SignUpActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyLoginFragment extends Fragment {

    private static final String TAG = NotifyLoginFragment.class.getSimpleName();
    private EditText emailField;
    private EditText passwordField;
    /**
     * Written by the SignInTask constructor and read by its request and result handler; a newer
     * task overwrites the values of any earlier one.
     */
    private String email;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_signup, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sign-up item is handled here; any other id goes to the superclass.
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signup:
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notify_login, container, false);
        emailField = (EditText) rootView.findViewById(R.id.login_input_email);
        passwordField = (EditText) rootView.findViewById(R.id.login_input_password);
        Log.d(TAG, "Notify Login Fragment on Create View - true");
        Button loginButton = (Button) rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request starts unless both fields pass; invalid fields get error marks
                // instead.
                if (isInputValid(emailField, passwordField)) {
                    // Runs with no parameters; the credentials reach the request through the
                    // fragment fields set by the constructor.
                    SignInTask task = new SignInTask(emailField.getText().toString(), passwordField.getText().toString());
                    task.execute();
                }
            }
        });

        return rootView;
    }

    /**
     * Marks an invalid email and an empty password on their fields; true when both pass. The
     * sign-up form checks its fields here too.
     */
    public static boolean isInputValid(EditText emailField, EditText passwordField) {
        // Both checks always run, so a bad email and an empty password are marked at the same
        // time.
        boolean isInputValid = true;
        String emailText = emailField.getText().toString();
        if (!isValidEmail(emailText)) {
            emailField.setError("Invalid Email");
            isInputValid = false;
        }
        String passwordText = passwordField.getText().toString();
        if (!isNonEmpty(passwordText)) {
            passwordField.setError("Invalid Password");
            isInputValid = false;
        }
        return isInputValid;
    }

    private static boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    private static boolean isNonEmpty(String s) {
        // Whitespace-only text such as " " counts as non-empty.
        return s != null && !s.equals("");
    }

    /**
     * The String result is the raw response body, or null when the request failed.
     */
    public class SignInTask extends AsyncTask<String, Void, String> {

        SignInTask(String email, String password) {
            NotifyLoginFragment.this.email = email;
            NotifyLoginFragment.this.password = password;
        }

        @Override
        protected String doInBackground(String... params) {
            return requestSignIn(params);
        }

        /**
         * Runs on the main thread, so handleResult may touch views and start activities.
         */
        protected void onPostExecute(String data) {
            handleResult(data);
        }

        protected String requestSignIn(String... data) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Stays null after a MalformedURLException or IOException, and that null reaches
            // handleResult.
            String contents = null;

            // The email and password travel in the body of an https POST, out of the address.
            String myUrl = "https://mobile.insight-api.example/signin";

            try {
                URL requestUrl = new URL(myUrl);
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                OutputStream body = urlConnection.getOutputStream();
                // Sends a form body such as "email=a%2Bb%40x.io&pw=…"; encoding each value keeps
                // "&", "=" and "+" inside a value from splitting or changing the fields.
                body.write(("email=" + encodeQueryValue(email) + "&pw=" + encodeQueryValue(password)).getBytes("UTF-8"));
                body.close();
                // For an HTTP error status, HttpURLConnection throws IOException here, so the body
                // is never read.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;
                // readLine drops line breaks, so a multi-line response is joined into one string,
                // which is harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                contents = buffer.toString();
                Log.d(TAG, contents);
            } catch (MalformedURLException e) {
                Log.e(TAG, "Invalid URL error", e);
            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
            } finally {
                // Disconnects and closes the reader whether or not the request succeeded.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream", e);
                    }
                }
            }
            return contents;
        }

        // Escapes a value for use inside the form body
        private String encodeQueryValue(String value) {
            try {
                // UTF-8 is always supported, so the raw-value fallback is not expected to run.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        /**
         * Acts only on a status of "success" or "error"; any other status value does nothing.
         */
        protected void handleResult(String output) {
            try {
                JSONObject resultJson = new JSONObject(output);
                // getString throws JSONException when "status" is absent, which leads to the
                // connection-error branch.
                String status = resultJson.getString("status");
                if (status.equals("success")) {
                    Log.d(TAG, "Sign In User is Success!");
                    // Save email
                    SharedPreferences pref = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
                    pref.edit().putString("email", email).apply();
                    Intent dashboardIntent = new Intent(getActivity(), NotifyLoginActivity.class);
                    startActivity(dashboardIntent);
                } else if (status.equals("error")) {
                    Toast.makeText(getActivity(), "Unrecognized email or password.", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
                // told only while the form is still shown
                if (isAdded()) Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage(), e);
                if (isAdded()) Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
            }

        }

    }

}
