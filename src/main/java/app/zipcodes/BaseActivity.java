package app.zipcodes;

/**
 * Common base for this package's screens. It adds nothing to AppCompatActivity.
 */
public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
