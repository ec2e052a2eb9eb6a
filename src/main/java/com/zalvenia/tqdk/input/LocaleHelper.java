/*
 * Keeps the chosen language in a private preferences file and applies it as the locale of a
 * Context. loadSavedLocale reads the stored code, falling back to "az", copies it into the static
 * field and hands it to applyLocale. applyLocale saves it again and picks a path by API level:
 * from 24 it returns a new configuration context, below 24 it updates the existing resources in
 * place and returns the same context. On newer devices the locale is carried by the returned
 * Context, so callers should use it.
 */
package com.zalvenia.tqdk.input;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;
import java.util.Objects;

public final class LocaleHelper {
    public static final LocaleHelper INSTANCE = new LocaleHelper();
    /**
     * Process-wide language code; starts as "az" and changes only through loadSavedLocale and
     * setLanguage, not through applyLocale.
     */
    private static String language = "az";

    private LocaleHelper() {
    }

    /**
     * Writes to the same file and key that loadSavedLocale reads; apply() stores the value
     * asynchronously.
     */
    private final void saveLanguage(String language, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LangPreference", Context.MODE_PRIVATE).edit();
        editor.putString("Language", language);
        editor.apply();
    }

    @TargetApi(24)
    private final Context createLocaleContext(Context context, String language) {
        Locale locale;
        if (language == null) {
            throw new NullPointerException();
        } else {
            locale = new Locale(language);
        }
        // setDefault changes the default locale for the whole process, not just for this context.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    private final Context updateLegacyLocale(Context context, String language) {
        Locale locale;
        if (language == null) {
            throw new NullPointerException();
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // setLayoutDirection exists only from API 17, so older devices keep their current layout
        // direction.
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLayoutDirection(locale);
        }

        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }

    public final Context loadSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LangPreference", Context.MODE_PRIVATE);
        String savedLanguage = prefs.getString("Language", "az");
        language = savedLanguage;
        return applyLocale(context, language);
    }

    public final Context applyLocale(Context context, String language) {
        saveLanguage(language, context);
        if (Build.VERSION.SDK_INT >= 24) {
            context = createLocaleContext(context, language);
        } else {
            updateLegacyLocale(context, language);
        }

        return context;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        Objects.requireNonNull(language);
        LocaleHelper.language = language;
    }
}
