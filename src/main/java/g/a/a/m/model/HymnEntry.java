/*
 * Maps one row of the Room table hymns to an immutable object keyed by id; only hymnNumber is
 * required to be non-null.
 */
package g.a.a.m.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "hymns")
public final class HymnEntry {

    @PrimaryKey
    public final int id;

    public final String title;

    public final String tune;

    @NonNull
    public final String hymnNumber;

    public final String lyrics;

    public final int versionCode;

    public final String category;

    // Room builds rows through this one; the last argument of the other is not stored.
    public HymnEntry(int id, String title, String tune, String hymnNumber, String lyrics, int versionCode, String category) {
        this(id, title, tune, hymnNumber, lyrics, versionCode, category, null);
    }

    // The last argument is accepted but not stored.
    @Ignore
    public HymnEntry(int id, String title, String tune, String hymnNumber, String lyrics, int versionCode, String category, String extra) {
        // A null hymnNumber throws here, matching the @NonNull column; every other text field may
        // be null.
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
