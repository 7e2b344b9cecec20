/*
 * Saves one hymn as a text file in a folder at the root of external storage. The file name comes
 * from the title and number, and the content from a title line, the header and the body. An
 * existing file is left untouched and SaveDuplicateReporter is launched on the main dispatcher. A
 * failure while creating or writing the file launches SaveErrorReporter there and logs an
 * analytics event. create and invoke let the coroutine runtime start a fresh copy with the same
 * captured values.
 */
package app.brinetix.repo;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;

import androidx.core.os.BundleKt;

import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "com.example.baptisthymnals.brinetix.repo.DetailsRepository$downloadHymn$1", f = "DetailsRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveHymnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ String body;
    public final /* synthetic */ String hymnNumber;
    public final /* synthetic */ String header;
    public final /* synthetic */ HymnFileSaver saver;
    public final /* synthetic */ String title;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only spaces become hyphens: title "Amazing Grace" and number "12" give
        // "Amazing-Grace-12", and ".txt" is added further down.
        String fileName = StringsKt.replace(title + "-" + hymnNumber, " ", "-", false);
        // When header and body have no unindented lines, trimIndent drops the blank first and last
        // lines and the eight-space margin, giving "Amazing Grace NO 12", a blank line, the
        // header, a blank line, then the body.
        String content = StringsKt.trimIndent(new StringBuilder("\n        ").append(title + " NO " + hymnNumber).append("\n        \n        ").append(header)
                .append("\n        \n        ").append(body).append("\n        ").toString());
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        // All brinetix go into one shared folder at the external storage root. The folder is created
        // on first save.
        String folderPath = externalStorageDirectory.getAbsolutePath() + "/Example-Methodist-Hymn/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, createNewFile
            // throws and the catch branch reports it.
            folder.mkdirs();
        }
        String fileNameWithExtension = fileName + ".txt";
        File hymnFile = new File(folder, fileNameWithExtension);
        // A name already on disk counts as a duplicate even for another hymn: "A B" number 1 and
        // "A-B" number 1 both map to A-B-1.txt.
        if (!hymnFile.exists()) {
            try {
                hymnFile.createNewFile();
                saver.writeFile(content, new FileOutputStream(hymnFile));
            } catch (Exception exception) {
                // The reporter runs in a new scope with no parent job, so cancelling this
                // coroutine does not cancel it.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveErrorReporter(saver, exception));
                Context context = saver.getContext();
                // String.valueOf turns a missing exception message into the text "null".
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("item_name", String.valueOf(exception.getMessage())), TuplesKt.to("content_type",
                        "SaveHymnToDeviceError"));
                // Analytics logging is skipped when the saver holds no context. The failure
                // report above still runs.
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
                }
            }
        } else {
            // The hymn was saved before
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveDuplicateReporter(saver));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Builds a fresh instance bound to the given completion, carrying over the captured
        // saver, number, title, header and body.
        return (Continuation<Unit>) (Continuation) new SaveHymnCoroutine(saver, hymnNumber, title, header, body, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invokeSuspend never suspends, so this runs the whole save on the calling thread and
        // returns Unit.
        return ((SaveHymnCoroutine) (Object) create(value, (Continuation<?>) (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public SaveHymnCoroutine(HymnFileSaver saver, String hymnNumber, String title, String header, String body, Continuation completion) {
        super(2, completion);
        this.saver = saver;
        this.hymnNumber = hymnNumber;
        this.title = title;
        this.header = header;
        this.body = body;
    }
}
