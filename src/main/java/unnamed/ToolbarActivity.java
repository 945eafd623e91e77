package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.alnozo.followersinsight.R;

/**
 * Base of the screens whose action bar is a Toolbar above their content (theme AppTheme.NoActionBar).
 */
public class ToolbarActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_toolbar);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.toolbar_content));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A toolbar that has a title when it becomes the action bar keeps the titles set on it later;
        // otherwise the activity's label replaces them once the activity is created.
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
