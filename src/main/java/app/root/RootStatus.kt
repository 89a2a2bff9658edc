package app.root

enum class RootStatus {
    ROOT,
    NONE,
    ;

    companion object {
        fun fromFlags(
            testKeysValid: Boolean,
            canExecuteSu: Boolean,
            hasSuFiles: Boolean,
        ): RootStatus =
            if (testKeysValid || canExecuteSu || hasSuFiles) {
                ROOT
            } else {
                NONE
            }
    }
}
