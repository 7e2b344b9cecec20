/*
 * Names the four screens; MainViewModel starts both its screen fields at FRAGMENT_ALLHYMNS.
 */
package app.hymnal.common.main

/** The screen the user is on. */
enum class FragmentType {
    FRAGMENT_ALLHYMNS, FRAGMENT_BLOG, FRAGMENT_SEARCH, FRAGMENT_HISTORY
}
