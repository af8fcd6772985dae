package com.alvilia.sdk.plugin;

import android.app.Activity;

/**
 * Base of the SDK's activities.
 */
public class BaseActivity extends Activity {
    /** This activity, for use where an Activity or Context is handed on. */
    protected Activity that = this;
}
