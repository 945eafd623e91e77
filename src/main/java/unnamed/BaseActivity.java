package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that keep the theme's action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
