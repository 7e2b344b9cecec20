package app.brinetix.viewmodel;

/**
 * Two view states, Idle and Loading, each with a shared INSTANCE; neither overrides equals, so
 * equality holds only between references to the same object.
 */
public abstract class HymnViewState {

    public static final class Idle extends HymnViewState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Loading extends HymnViewState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    public HymnViewState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public HymnViewState() {
    }
}
