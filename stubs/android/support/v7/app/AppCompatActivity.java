// Stand-in for appcompat-v7's AppCompatActivity: the library is served, but not the
// android.arch.lifecycle libraries it needs. The activity uses only Activity's own members.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
