/*
 * Three orderings, emitted as values of FirebaseSharedPref's sortOrder flow.
 */
package app.settings;

public enum SortOrder {
    NUMBERS,
    ALPHABETICALLY,
    STANZAS;

    SortOrder() {
    }
}
