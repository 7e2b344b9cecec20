package com.quamenex.baptisthymnals.brinetix;

import androidx.activity.ComponentActivity;

import q.o.c.m;
import q.r.r0;

import t.r.b.a;
import t.r.c.j;
import t.r.c.k;

/**
 * Supplies the activity's ViewModelStore for FragmentHymnDisplay's lookups. The owner must be a
 * fragment, since every case casts it to m. Indexes 0 to 6 all return the same store. Every view
 * model obtained through it is kept for the activity's lifetime and shared with its other
 * fragments.
 */
public final class HymnDisplayStoreProvider extends k implements a {
    public final int index;
    public final Object owner;

    public HymnDisplayStoreProvider(int i, Object obj) {
        super(0);
        index = i;
        owner = obj;
    }

    @Override
    public final Object c() {
        switch (index) {
            case 0: {
                m fragment = ((m) owner);
                ComponentActivity activity =
                        fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 1: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 2: {
                m fragment = ((m) owner);
                ComponentActivity activity =
                        fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 3: {
                m fragment = ((m) owner);
                ComponentActivity activity =
                        fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 4: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 5: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            case 6: {
                m fragment = ((m) owner);
                ComponentActivity activity = fragment.K0();
                j.b(activity, "requireActivity()");
                r0 storeOwner = activity.o();
                j.b(storeOwner, "requireActivity().viewModelStore");
                return storeOwner;
            }
            default:
                // throw null raises NullPointerException, so any index outside 0 to 6 fails when
                // the store is requested.
                throw null;
        }
    }
}
