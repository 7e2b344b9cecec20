/*
 * Relays a checked-state change from a button to the settings view model in two hops.
 * onCheckedChanged launches SubscribeSwitchAction on the fragment's lifecycle scope, capturing the
 * listener and the new state. That coroutine fetches the view model from the fragment and launches
 * SubscribeSwitchUpdate on the view model's scope with the same state. The second launch ties the
 * update to the view model rather than the fragment.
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

public final class SubscribeSwitchListener implements OnCheckedChangeListener {
    public final DFragmentSettings settings;

    public SubscribeSwitchListener(DFragmentSettings dFragmentSettings) {
        this.settings = dFragmentSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each change launches its own coroutine with its own isChecked; the compound button
        // itself is not used.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscribeSwitchAction(this, isChecked, null));
    }

    // Runs in the fragment's scope and hands the new state to the view model's scope.
    @DebugMetadata(c = "com.quamenex.baptisthymnals.settings.DFragmentSettings$radioButtonSubscribe$4$1", f = "DFragmentSettings.kt", l = {}, m = "invokeSuspend")
    static final class SubscribeSwitchAction extends SuspendLambda implements Function2<Object, Object, Object> {
        final SubscribeSwitchListener listener;
        final boolean isChecked;

        SubscribeSwitchAction(SubscribeSwitchListener listener, boolean isChecked, Continuation completion) {
            super(2, completion);
            this.listener = listener;
            this.isChecked = isChecked;
        }

        @Override
        public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            // The scope argument is dropped; only listener and isChecked pass to the copy.
            return (Continuation) new SubscribeSwitchAction(this.listener, this.isChecked, completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((SubscribeSwitchAction) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            // The view model is looked up when the coroutine runs, not when the listener was made.
            SettingsViewModel viewModel = this.listener.settings.getViewModel();
            // Not awaited: this body returns Unit as soon as the update is launched.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscribeSwitchUpdate(viewModel, this.isChecked));
            return Unit.INSTANCE;
        }
    }
}
