/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest in lowercase hexadecimal.
 */
package app.tracker

import java.math.BigInteger
import java.security.MessageDigest

internal object HashUtils {
    fun md5Hex(input: String): String = MessageDigest.getInstance("MD5")
        .digest(input.toByteArray())
        .let { BigInteger(1, it).toString(16) }
}
