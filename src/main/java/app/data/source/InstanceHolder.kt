/*
 * Lazily creates one instance with double-checked locking.
 */
package app.data.source

/** One instance per process. */
class InstanceHolder private constructor() {
    companion object {
        @Volatile
        private var instance: InstanceHolder? = null

        fun getInstance(): InstanceHolder =
            instance ?: synchronized(this) {
                instance ?: InstanceHolder().also { instance = it }
            }
    }
}
