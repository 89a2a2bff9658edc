package remote

/** The remote data sources under the names the DI component uses. */
interface GlobalDataSource : datasource.GlobalDataSource

interface MemberDataSource : datasource.MemberDataSource

interface MetaDataSource : datasource.MetaDataSource
