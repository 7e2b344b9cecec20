/*
 * Forwards a checked-state change to the settings view model by launching twice. onCheckedChanged
 * starts SubscribeToggleAction on the fragment's lifecycle scope with the listener and the new
 * state. When that runs, it gets the view model from the fragment and starts SubscribeToggleUpdate
 * on the view model's scope with the same state. So the update itself belongs to the view model's
 * scope, not the fragment's.
 */
package app.settings;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import com.quamenex.baptisthymnals.settings.DFragmentSettings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SubscribeToggleListener implements OnCheckedChangeListener {
    public final DFragmentSettings settings;

    public SubscribeToggleListener(DFragmentSettings dFragmentSettings) {
        this.settings = dFragmentSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every change starts a separate coroutine holding its own isChecked; compoundButton is
        // ignored.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscribeToggleAction(this, isChecked, null));
    }

    // Runs in the fragment's scope and hands the new state to the view model's scope.
    @DebugMetadata(c = "com.quamenex.baptisthymnals.settings.DFragmentSettings$radioButtonSubscribe$2$1", f = "DFragmentSettings.kt", l = {}, m = "invokeSuspend")
    static final class SubscribeToggleAction extends SuspendLambda implements Function2<Object, Object, Object> {
        final SubscribeToggleListener listener;
        final boolean isChecked;

        SubscribeToggleAction(SubscribeToggleListener listener, boolean isChecked, Continuation completion) {
            super(2, completion);
            this.listener = listener;
            this.isChecked = isChecked;
        }

        @Override
        public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            // Ignores the scope argument and carries over only the listener and isChecked.
            return (Continuation) new SubscribeToggleAction(this.listener, this.isChecked, completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((SubscribeToggleAction) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            // getViewModel is called only when this body runs, on the fragment held by the
            // listener.
            SettingsViewModel viewModel = this.listener.settings.getViewModel();
            // The launch is not awaited, so Unit is returned right after the update starts.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscribeToggleUpdate(viewModel, this.isChecked));
            return Unit.INSTANCE;
        }
    }
}
