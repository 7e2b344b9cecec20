package app.brinetix.repo;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;

import t.p.j.a.h;
import t.r.b.p_2;
import t.r.c.j;

import u.a.c0;
import u.a.h2.m;
import u.a.m0;

/**
 * Writes one hymn as a text file in a folder under external storage. It reports "already saved" or
 * failure back through separate coroutines.
 */
@t.p.j.a.e(c = "com.example.baptisthymnals.brinetix.repo.DetailsRepository$downloadHymn$1", f = "DetailsRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveHymnCoroutine extends h implements p_2 {
    public final /* synthetic */ String body;
    public final /* synthetic */ String hymnNumber;
    public final /* synthetic */ String header;
    public final /* synthetic */ HymnFileSaver repository;
    public final /* synthetic */ String title;

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        String fileName = t.x.e.t(title + "-" + hymnNumber, " ", "-", false, 4);
        String content = t.x.e.C(g.c.c.a.a.P("\n        ", g.c.c.a.a.y(title, " NO ", hymnNumber), "\n        \n        ", header,
                "\n        \n        ").append(body).append("\n        ").toString());
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        j.d(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        // All brinetix go into one shared folder at the external storage root. The folder is created
        // on first save.
        String folderPath = externalStorageDirectory.getAbsolutePath() + "/Example-Methodist-Hymn/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileNameWithExtension = g.c.c.a.a.w(fileName, ".txt");
        File hymnFile = new File(folder, fileNameWithExtension);
        // An existing file is never overwritten. The same title and number always give the same
        // file name, so a repeat save takes the already-saved branch instead.
        if (!hymnFile.exists()) {
            try {
                hymnFile.createNewFile();
                repository.writeToStream(content, new FileOutputStream(hymnFile));
            } catch (Exception exception) {
                c0 defaultDispatcher = m0.a;
                r.c.y.a.U(r.c.y.a.b(m.b), null, 0, new SaveFailedCoroutine(repository, exception, null), 3, null);
                Context context = repository.context;
                Bundle bundle = g.c.c.a.a.Z("item_name", String.valueOf(exception.getMessage()), "content_type",
                        "SaveHymnToDeviceError");
                // Analytics logging is skipped when the repository holds no context. The failure
                // report above still runs.
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
                }
            }
        } else {
            // The hymn was saved before
            c0 defaultDispatcher = m0.a;
            r.c.y.a.U(r.c.y.a.b(m.b), null, 0, new AlreadySavedCoroutine(repository, null), 3, null);
        }
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object value, t.p.d<?> completion) {
        j.e(completion, "completion");
        // Builds a fresh instance bound to the given completion, carrying over the captured
        // repository, number, title, header and body.
        return (t.p.d<t.m>) (t.p.d) new SaveHymnCoroutine(repository, hymnNumber, title, header, body, completion);
    }

    @Override
    public final Object k(Object value, Object completion) {
        return ((SaveHymnCoroutine) (Object) h(value, (t.p.d<?>) (t.p.d) completion)).o(t.m.a);
    }

    public SaveHymnCoroutine(HymnFileSaver repository, String hymnNumber, String title, String header, String body, t.p.d completion) {
        super(2, completion);
        this.repository = repository;
        this.hymnNumber = hymnNumber;
        this.title = title;
        this.header = header;
        this.body = body;
    }
}
