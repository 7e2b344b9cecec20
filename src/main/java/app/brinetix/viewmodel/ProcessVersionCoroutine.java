package app.brinetix.viewmodel;

import java.util.regex.Pattern;

import t.r.b.p_2;

/**
 * Parses the digits of the version text and turns on loading only when the number is exactly 1.
 */
@t.p.j.a.e(c = "com.example.baptisthymnals.brinetix.vm.HymnViewModel$processVersionCode$1", f = "HymnViewModel.kt", l = {}, m = "invokeSuspend")
public final class ProcessVersionCoroutine extends t.p.j.a.h implements p_2 {

    public final StringBuilder versionBuilder;

    public final HymnViewModel viewModel;

    @Override
    public final Object o(Object result) {
        r.c.y.a.r0(result);
        String stringValue = String.valueOf(versionBuilder);
        // Keep only the digits before parsing
        Pattern pattern = Pattern.compile("[^0-9]");
        t.r.c.j.e(stringValue, "input");
        String digits = pattern.matcher(stringValue).replaceAll("");
        // Example: "v1" gives "1" and sets loading, while "1.0" gives "10" and does not. Text with
        // no digits gives "" and parseInt throws. More than ten digits can overflow int and throw
        // as well.
        if (Integer.parseInt(digits) == 1) {
            viewModel.loading.setValue(true);
        }
        return t.m.a;
    }

    @Override
    public final t.p.d<t.m> h(Object value, t.p.d<?> completion) {
        t.r.c.j.e(completion, "completion");
        return (t.p.d<t.m>) (t.p.d) new ProcessVersionCoroutine(viewModel, versionBuilder, completion);
    }

    @Override
    public final Object k(Object value, Object completion) {
        return ((ProcessVersionCoroutine) (Object) h(value, (t.p.d<?>) (t.p.d) completion)).o(t.m.a);
    }

    public ProcessVersionCoroutine(HymnViewModel hymnViewModel, StringBuilder builder, t.p.d completion) {
        super(2, completion);
        this.viewModel = hymnViewModel;
        this.versionBuilder = builder;
    }
}
