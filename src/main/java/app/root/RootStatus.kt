/*
 * Reduces three root checks to one status: any single true flag gives ROOT, and only all false
 * gives NONE.
 */
package app.root

enum class RootStatus {
    ROOT,
    NONE,
    ;

    companion object {
        fun fromFlags(
            hasTestKeys: Boolean,
            canExecuteSu: Boolean,
            hasSuFiles: Boolean,
        ): RootStatus =
            if (hasTestKeys || canExecuteSu || hasSuFiles) {
                ROOT
            } else {
                NONE
            }
    }
}
