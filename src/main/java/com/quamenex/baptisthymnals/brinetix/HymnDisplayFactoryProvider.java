package com.quamenex.baptisthymnals.brinetix;

import androidx.activity.ComponentActivity;

import q.o.c.m;
import q.r.n0;

import t.r.b.a;
import t.r.c.j;
import t.r.c.k;

/**
 * Supplies the activity's default ViewModel factory for FragmentHymnDisplay's lookups. The owner
 * must be a fragment, since every case casts it to m. Indexes 0 to 6 all return the same factory.
 * The index only tells instances apart and changes nothing about the result.
 */
public final class HymnDisplayFactoryProvider extends k implements a {
    public final int index;
    public final Object owner;

    public HymnDisplayFactoryProvider(int i, Object obj) {
        super(0);
        index = i;
        owner = obj;
    }

    @Override
    public final Object c() {
        switch (index) {
            case 0: {
                m fragment = ((m) owner);
                // The factory comes from the owner's activity, so a view model made with it
                // belongs to that activity, not to the fragment.
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 1: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 2: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 3: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 4: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 5: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            case 6: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                n0 sourceFactory = activity.s();
                j.b(sourceFactory, "requireActivity().defaultViewModelProviderFactory");
                return sourceFactory;
            }
            default:
                // throw null raises NullPointerException, so any index outside 0 to 6 fails when
                // the value is requested.
                throw null;
        }
    }
}
