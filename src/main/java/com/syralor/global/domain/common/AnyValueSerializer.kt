/*
 * Turns JSON of unknown shape into plain Kotlin values when a field is typed Any. deserialize
 * takes the raw element from a JsonDecoder and passes it to extractContent, which recurses through
 * arrays and objects to build a tree of List, Map and primitive values. serialize writes nothing.
 */
package com.syralor.global.domain.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * [Any]타입에 대한 deserialization을 구현한 Serializer.
 *
 * * json의 키에 대한 값이 [Any]타입일 경우 전달받는 값에 대한 Template이 존재하지 않을수도 있기 때문에 Serializer를 이용해서,
 * Deserialization 하기 위해 사용한다.
 */
class AnyValueSerializer : KSerializer<Any> {
    /** Template의 값을 추출한다. */
    private fun extractContent(element: JsonElement): Any {
        return when (element) {
            is JsonPrimitive -> {
                // Quoted values stay text, so "true" in quotes remains a String.
                if (element.isString) {
                    element.content
                } else {
                    // Long is tried before Double, so 3 becomes Long 3, while 3.5 fails the long
                    // parse and becomes Double 3.5. A JSON null matches none of these and ends as
                    // a bare Any().
                    element.booleanOrNull
                        ?: element.longOrNull
                        ?: element.doubleOrNull
                        ?: element.intOrNull
                        ?: element.floatOrNull
                        ?: element.contentOrNull
                        ?: Any()
                }
            }

            is JsonArray -> {
                element.map { extractContent(it) }
            }

            is JsonObject -> {
                // Objects become a Map keyed by the JSON keys, with each value converted
                // recursively.
                element.entries.associate { it.key to extractContent(it.value) }
            }

            else -> {
                Any()
            }
        }
    }

    override val descriptor: SerialDescriptor = JsonPrimitive.serializer().descriptor

    override fun deserialize(decoder: Decoder): Any {
        // Decoders other than JSON give null here, and the result is a bare Any().
        val element = (decoder as? JsonDecoder)?.decodeJsonElement()

        return element?.let(this::extractContent)
            ?: Any()
    }

    override fun serialize(encoder: Encoder, value: Any) {
        // do nothing
    }
}
