/*
 * Binds each settings control to one key in Wallp.prefs. Three radio groups store the index of
 * their checked button as a quality level, and two switches store booleans. Each control first
 * shows the stored value, then writes every change back at once with commit, so another screen
 * that reads the same key afterwards sees it.
 */
package com.draletro.wallpapergallery.activities;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;

/**
 * Quality of browsing, downloads and wallpapers (0 low, 1 medium, 2 high), notifications and
 * vibration.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * The file name suffix of each quality, used by DetailsActivity for downloads and wallpapers.
     */
    public static final String[] DOWNLOAD_QUALITY_NAMES = {"Low", "Medium", "Full"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and setContentView to style the inflated views;
        // with no stored value the dark theme stays.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true))
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindQuality(R.id.radioQualityBrowse, "qualityBrowse");
        bindQuality(R.id.radioQualityDownload, "qualityDownload");
        bindQuality(R.id.radioQualityWallpaper, "qualityWallpaper");
        // When a key is absent, notifications start on and vibration starts off.
        bindSwitch(R.id.switchNotification, "prefIsShowNotification", true);
        bindSwitch(R.id.switchVibrate, "prefIsVibrateOnAlarm", false);
    }

    /**
     * The stored int is used as a child index, so the group's buttons must be in quality order:
     * choosing the third button stores 2. With no stored value the first button (0) is checked.
     */
    public final void bindQuality(int groupId, final String key) {
        RadioGroup group = findViewById(groupId);
        ((RadioButton) group.getChildAt(Wallp.prefs.getInt(key, 0))).setChecked(true);
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // checkedId is a view id, so the listener turns it back into the button's position
            // before storing it.
            int quality = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            Wallp.prefs.edit().putInt(key, quality).commit();
        });
    }

    public final void bindSwitch(int switchId, final String key, boolean defaultValue) {
        CompoundButton button = findViewById(switchId);
        button.setChecked(Wallp.prefs.getBoolean(key, defaultValue));
        button.setOnCheckedChangeListener((compoundButton, checked) -> Wallp.prefs.edit().putBoolean(key, checked).commit());
    }
}
