package app.root

/** The checks that tell a rooted device ([RootStatus.fromFlags] combines them). */
interface RootChecker {
    fun hasTestKeys(): Boolean

    fun canExecuteSu(): Boolean

    /** [path] is the folder that holds the apps' data folders, e.g. "/data/user/0". */
    fun hasSuFiles(path: String): Boolean
}
