package fb

/** The local storage interface under the name its implementation uses. */
typealias PreferencesStorageDataSource = local.PreferencesStorageDataSource
