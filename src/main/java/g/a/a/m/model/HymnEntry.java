package g.a.a.m.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable hymn record. Every field is final and set once in the constructor. The last
 * constructor argument is dropped.
 */
public final class HymnEntry {

    public final int id;

    public final String title;

    public final String tune;

    public final String hymnNumber;

    public final String lyrics;

    public final int versionCode;

    public final String category;

    // The last argument is accepted but not stored.
    public HymnEntry(int id, String title, String tune, String hymnNumber, String lyrics, int versionCode, String category, String extra) {
        Intrinsics.checkNotNullParameter(hymnNumber, "hymnNumber");
        this.id = id;
        this.title = title;
        this.tune = tune;
        this.hymnNumber = hymnNumber;
        this.lyrics = lyrics;
        this.versionCode = versionCode;
        this.category = category;
    }
}
