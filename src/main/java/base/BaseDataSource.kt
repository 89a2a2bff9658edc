package base

/** Common base of the remote data sources. */
abstract class BaseDataSource
