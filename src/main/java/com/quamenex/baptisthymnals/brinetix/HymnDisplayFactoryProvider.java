/*
 * Returns the activity's default ViewModelProvider.Factory for each lazy view-model lookup in
 * FragmentHymnDisplay; that fragment passes one instance per view model, each with its own index.
 * ViewModelLazy calls invoke when the model is first read, and every case resolves the factory
 * through requireActivity, so the first read must happen while the fragment is attached.
 */
package com.quamenex.baptisthymnals.brinetix;

import androidx.activity.ComponentActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's default ViewModel factory for FragmentHymnDisplay's lookups. The owner
 * must be a fragment, since every case casts it to Fragment. Indexes 0 to 6 all return the same factory.
 * The index only tells instances apart and changes nothing about the result.
 */
public final class HymnDisplayFactoryProvider extends Lambda implements Function0 {
    /**
     * Only selects the switch case; values outside 0 to 6 are not accepted.
     */
    public final int index;
    /**
     * Kept as Object and cast on each call, so a non-fragment owner fails only when invoke runs,
     * with ClassCastException.
     */
    public final Object owner;

    public HymnDisplayFactoryProvider(int index, Object owner) {
        // Arity 0: the provider takes no arguments, as Function0 requires.
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Cases 1 to 6 repeat case 0 step for step: cast the owner, get its activity, return that
        // activity's default factory.
        switch (index) {
            case 0: {
                Fragment fragment = ((Fragment) owner);
                // requireActivity throws IllegalStateException when the fragment is not attached.
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 1: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 2: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 3: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 4: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 5: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            case 6: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
            // throw null throws a NullPointerException, so any index above 6 or below 0 fails on
            // the first lookup.
            default:
                throw null;
        }
    }
}
