/*
 * Builds the settings screen in code rather than from XML, storing values in the
 * shared-preferences file named "SPCPrefs". Two categories are created, behaviour and performance,
 * each holding checkbox or list preferences with fixed keys. Defaults are set for most entries,
 * and some audio options are disabled on older API levels.
 */
package com.brivirex.SPC;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// The action bar exists only from API 11 on.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayUseLogoEnabled(true);
		}
		
        // Values go to this named file instead of the activity's default preferences, so any code
        // reading these keys must open the same name.
        getPreferenceManager().setSharedPreferencesName("SPCPrefs");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle("");
		
		{
	     // Behavioral settings
			PreferenceCategory category = new PreferenceCategory(this);
		    category.setTitle(StringResources.settings);
			root.addPreference(category);
	        CheckBoxPreference pref = new CheckBoxPreference(this);
	     
	        pref.setKey("keepEdit");
	        pref.setTitle(StringResources.setting_keep_edit);
	        pref.setSummary(StringResources.setting_keep_edit_desc);
	        // The key "keepEdit" defaults to off.
	        pref.setDefaultValue(new Boolean(false));
	        category.addPreference(pref);

	        pref = new CheckBoxPreference(this);
	        pref.setKey("overlayEnabled");
	        pref.setTitle(StringResources.setting_overlay_enabled);
	        pref.setSummary(StringResources.setting_overlay_enabled_desc);
	        pref.setDefaultValue(new Boolean(true));
	        category.addPreference(pref);

	        ListPreference rate = new ListPreference(this);
	        rate.setKey("recordSampleRate");
	        rate.setTitle(StringResources.setting_record_sample_rate);
	        rate.setSummary(StringResources.setting_record_sample_rate_desc);
	        // The same strings serve as labels and stored values, so the saved value is the rate
	        // text; the default is index 3, "44100".
	        String[] rateValues = {"11025", "16000", "22050", "44100", "48000"};
	        rate.setEntries(rateValues);
	        rate.setDefaultValue(rateValues[3]);
	        rate.setEntryValues(rateValues);
	        category.addPreference(rate);	        
	        
	        ListPreference powerMode = new ListPreference(this);
	        powerMode.setKey("powerMode");
	        powerMode.setTitle(StringResources.setting_power_mode);
	        powerMode.setSummary(StringResources.setting_power_mode_desc);
	        // Labels are localized strings and stored values are the fixed ids in `entryValues`,
	        // matched by index: for example, the second label stores "audio_on", which is the
	        // default.
	        CharSequence[] values = {
			    getString(StringResources.power_mode_save_energy),
			    getString(StringResources.power_mode_audio_on),
			    getString(StringResources.power_mode_screen_on)
	        };
	        powerMode.setEntries(values);
	        String[] entryValues = { "save_energy", "audio_on", "screen_on" };
	        powerMode.setDefaultValue(entryValues[1]);
	        powerMode.setEntryValues(entryValues);
	        category.addPreference(powerMode);
		}

		
		
		{
			// Performance settings
			PreferenceCategory category = new PreferenceCategory(this);
			// Unlike the other titles, this one is a literal string, not a resource.
			category.setTitle("Performance Settings");
			root.addPreference(category);
	        CheckBoxPreference pref= new CheckBoxPreference(this);
	        pref.setKey("oversampling");
	        pref.setTitle(StringResources.setting_oversampling);
	        pref.setSummary(StringResources.setting_oversampling_desc);
	        pref.setDefaultValue(new Boolean(false));
	        category.addPreference(pref); 
	        
	        pref = new CheckBoxPreference(this);
	        pref.setKey("guiAnimation");
	        pref.setTitle(StringResources.setting_gui_animation);
	        pref.setSummary(StringResources.setting_gui_animation_desc);
	        pref.setDefaultValue(new Boolean(false));
	        category.addPreference(pref);
	        
	        pref = new CheckBoxPreference(this);
	        pref.setKey("layoutAnimation");
	        pref.setTitle(StringResources.setting_layout_animation);
	        pref.setSummary(StringResources.setting_layout_animation_desc);
	        pref.setDefaultValue(new Boolean(true));
	        category.addPreference(pref);

	        pref = new CheckBoxPreference(this);
	        pref.setKey("audioioOpenSL");
	        pref.setTitle(StringResources.setting_open_sl);
	        pref.setSummary(StringResources.setting_open_sl_desc);
	        // Enabled only above API 8. No default is set, so the key stays unset until the user
	        // changes it.
	        pref.setEnabled(Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO);
	        category.addPreference(pref);

	        pref = new CheckBoxPreference(this);
	        pref.setKey("audioioLowLatency");
	        pref.setTitle(StringResources.setting_low_latency_audio);
	        pref.setSummary(StringResources.setting_low_latency_audio_desc);
	        // Enabled only on API 17 and later.
	        pref.setEnabled(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1);
	        category.addPreference(pref);
		}		
	    // Installed only after both categories are filled.
	    setPreferenceScreen(root);
	}
}
