/*
 * Stand-in for appcompat-v7's ActionBarActivity, the deprecated old name of AppCompatActivity. The
 * served appcompat-v7 28.0.0 (the version the rest of the support library is taken at) no longer
 * holds it; this class is AppCompatActivity under that name, as it was in the versions that had it.
 */
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
