// Stand-in for the support library's FragmentManager: wraps the activity's framework FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    // Public so that AppCompatActivity (another package) can wrap its manager.
    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
