/*
 * Three theme choices, emitted by FirebaseSharedPref's themeMode flow.
 */
package app.settings;

public enum ThemeMode {
    LIGHT_THEME,
    DARK_THEME,
    SYSTEM_THEME;

    ThemeMode() {
    }
}
