package api

/** The response base, declared in package base. */
typealias ApiResponse = base.ApiResponse
