// Stand-in for the support library's AppCompatActivity: a framework Activity whose Toolbar becomes the action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    // The theme has no action bar, so the Toolbar takes its place (options menu and Up button go through it).
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the support class.
        return new FragmentManager(getFragmentManager());
    }
}
