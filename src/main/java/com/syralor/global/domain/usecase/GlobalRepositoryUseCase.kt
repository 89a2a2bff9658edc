package com.syralor.global.domain.usecase

import repository.GlobalRepository

/** The shipping-country list use case under the DI component's name. */
class GlobalRepositoryUseCase(globalRepository: GlobalRepository) : GetShippingCountriesUseCase(globalRepository)
