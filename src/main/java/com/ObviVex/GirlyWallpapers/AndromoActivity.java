package com.ObviVex.GirlyWallpapers;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a subclass gives its layout, title and ads, and setUpActivity puts
 * them up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Decides whether a prompt, such as the rate dialog, is shown; "none" asks for no prompt.
     */
    public static class PromptHelper {
        public boolean shouldShow(Context context, String prompt) {
            return !"none".equals(prompt);
        }
    }

    protected abstract boolean hasNavigationDrawer();

    public abstract String[] getClassNames();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowRateDialog();

    protected abstract void setLayout();

    public void loadAds() {
    }

    /**
     * Sets the content view, puts the title in the action bar and loads the ads.
     */
    protected void setUpActivity() {
        setLayout();
        setTitle(getTitleText());
        loadAds();
    }
}
