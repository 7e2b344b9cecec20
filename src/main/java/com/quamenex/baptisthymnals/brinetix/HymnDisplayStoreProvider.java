/*
 * Returns the activity's ViewModelStore for each lazy view-model lookup in FragmentHymnDisplay;
 * that fragment passes one instance per view model with its own index. ViewModelLazy calls invoke
 * on the model's first read and pairs the store with the matching HymnDisplayFactoryProvider's
 * factory. Because the store belongs to the activity, the models are not cleared when this
 * fragment or its view is destroyed.
 */
package com.quamenex.baptisthymnals.brinetix;

import androidx.activity.ComponentActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModelStore for FragmentHymnDisplay's lookups. The owner must be a
 * fragment, since every case casts it to Fragment. Indexes 0 to 6 all return the same store. Every view
 * model obtained through it is kept for the activity's lifetime and shared with its other
 * fragments.
 */
public final class HymnDisplayStoreProvider extends Lambda implements Function0 {
    /**
     * Only picks the switch case; all seven cases give the same result.
     */
    public final int index;
    /**
     * Cast to Fragment on every call, so a wrong owner type surfaces only when invoke runs, as
     * ClassCastException.
     */
    public final Object owner;

    public HymnDisplayStoreProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Each case casts the owner, calls requireActivity, which throws IllegalStateException
        // when the fragment is not attached, and returns that activity's store.
        switch (index) {
            case 0: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity =
                        fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 1: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 2: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity =
                        fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 3: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity =
                        fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 4: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 5: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            case 6: {
                Fragment fragment = ((Fragment) owner);
                ComponentActivity activity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                ViewModelStore store = activity.getViewModelStore();
                Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
                return store;
            }
            // throw null raises NullPointerException, so an index outside 0 to 6 fails on the
            // first lookup.
            default:
                throw null;
        }
    }
}
