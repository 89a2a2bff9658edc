/*
 * Drives one IntArrayList through appends, a head insert, a removal, appending a copy of itself
 * and the switch to immutable, checking size and contents at each step. It then checks
 * Internal.isValidUtf8 on a rejected byte pair and an accepted UTF-8 string.
 */
package com.google.protobuf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IntArrayListTest {
    @Test
    fun growsRemovesAndRefusesChangesOnceImmutable() {
        val list = IntArrayList()
        for (i in 0 until 25) list.addInt(i * 2)
        list.add(0, -1)
        assertEquals(26, list.size)
        assertEquals(-1, list.getInt(0))
        assertEquals(48, list.getInt(25))
        assertEquals(0, list.removeAt(1))
        // The copy holds the same 25 values (26 after the insert, minus one removed), so the list
        // doubles to 50.
        assertTrue(list.addAll(list.mutableCopyWithCapacity(40) as IntArrayList))
        assertEquals(50, list.size)
        list.makeImmutable()
        assertFalse(list.isMutable)
        for (change in listOf<() -> Unit>({ list.addInt(1) }, { list.removeAt(0) }, { list.setInt(0, 3) }, { list.clear() })) {
            // Only UnsupportedOperationException is caught, so a change that goes through reaches
            // the AssertionError and fails the test.
            try { change(); throw AssertionError("changed an immutable list") } catch (e: UnsupportedOperationException) {}
        }
        assertEquals(50, list.size)
        assertFalse(Internal.isValidUtf8(byteArrayOf(0xC0.toByte(), 0x80.toByte())))
        assertTrue(Internal.isValidUtf8("héllo".toByteArray()))
    }
}
