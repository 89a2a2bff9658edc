package json

import kotlinx.serialization.json.Json

/** The data sources' strict error-body decoder: kotlinx's default Json. */
object JsonDecoder {
    val Default: Json = Json.Default
}
