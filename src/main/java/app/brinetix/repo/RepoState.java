/*
 * Models repository status as one of three subclasses: Idle and Loading, each with a shared
 * INSTANCE, and Error, which carries a non-null message and is compared by it.
 */
package app.brinetix.repo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RepoState {

    public static final class Error extends RepoState {
        public final String errorMessage;

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Two Error objects are equal when their messages are equal, so Error("x") equals
                // another Error("x").
                return other instanceof Error && Intrinsics.areEqual(errorMessage, ((Error) other).errorMessage);
            }
            return true;
        }

        @Override
        public int hashCode() {
            String message = errorMessage;
            // The hash follows the message so equal errors hash alike; the null branch gives 0.
            return message != null ? message.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("Error(errorMessege=").append(errorMessage).append(")").toString();
        }

        public Error(String errorMessege) {
            super(null);
            // A null message throws here, so errorMessage is never null for an Error.
            Intrinsics.checkNotNullParameter(errorMessege, "errorMessege");
            this.errorMessage = errorMessege;
        }
    }

    public static final class Idle extends RepoState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public static final class Loading extends RepoState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    public RepoState(DefaultConstructorMarker marker) {
    }

    public RepoState() {
    }
}
