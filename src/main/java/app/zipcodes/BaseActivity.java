package app.zipcodes;

/**
 * Common base for this package's screens. It adds nothing to ui.AppActivity.
 */
public class BaseActivity extends ui.AppActivity {
}
