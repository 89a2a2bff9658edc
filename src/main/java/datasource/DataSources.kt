/*
 * Re-exports the three remote data source interfaces into package datasource under their unchanged
 * names.
 */
package datasource

/** The remote data sources, declared in package remote (the DI component's names). */
typealias GlobalDataSource = remote.GlobalDataSource

typealias MemberDataSource = remote.MemberDataSource

typealias MetaDataSource = remote.MetaDataSource
