/*
 * Gathers shared protobuf helpers: charset and empty-byte constants, the list and enum interfaces
 * that runtime collections implement, and small static routines for hashing, null checks, message
 * merging and UTF-8. The byte hashes use a 31-multiplier rolling hash that is seeded with the
 * length.
 */
package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class Internal {
    static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    static final Charset US_ASCII = Charset.forName("US-ASCII");
    static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final ByteBuffer EMPTY_BYTE_BUFFER = ByteBuffer.wrap(EMPTY_BYTES);
    public static final ByteString EMPTY_BYTE_STRING = ByteString.copyFrom(EMPTY_BYTES);

    public interface BooleanList extends ProtobufList<Boolean> {
    }

    public interface DoubleList extends ProtobufList<Double> {
    }

    public interface EnumLite {
        int getNumber();
    }

    public interface FloatList extends ProtobufList<Float> {
    }

    public interface IntList extends ProtobufList<Integer> {
        void addInt(int element);

        int getInt(int index);

        IntList mutableCopyWithCapacity(int capacity);
    }

    public interface LongList extends ProtobufList<Long> {
    }

    public interface EnumVerifier {
        boolean isInRange(int number);
    }

    public interface EnumLiteMap<T extends EnumLite> {
        T findValueByNumber(int number);
    }

    public interface ProtobufList<E> extends List<E>, RandomAccess {
        boolean isMutable();

        void makeImmutable();

        ProtobufList<E> mutableCopyWithCapacity(int capacity);
    }

    public static int hashLong(long n) {
        // Folds the high 32 bits onto the low ones, matching Long.hashCode.
        return (int) (n ^ (n >>> 32));
    }

    public static int hashBoolean(boolean b) {
        // Returns the same constants that Boolean.hashCode returns.
        return b ? 1231 : 1237;
    }

    public static int hashBytes(byte[] bytes) {
        return partialHashNonZero(bytes, 0, bytes.length);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return Utf8.isValidUtf8(bytes);
    }

    /**
     * Continues the rolling hash from h. Hashing a range in two calls, passing the first result as
     * h to the second, therefore equals one call over the whole range.
     */
    static int partialHash(int h, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            h = (h * 31) + bytes[i];
        }
        return h;
    }

    // Seeds the hash with the length and maps a zero result to 1
    static int partialHashNonZero(byte[] bytes, int offset, int length) {
        // A zero-length array yields its seed, 0, which becomes 1.
        int partialHash = partialHash(length, bytes, offset, length);
        return partialHash == 0 ? 1 : partialHash;
    }

    static <T> T checkNotNullWithMessage(T value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    static Object mergeObjects(Object destination, Object source) {
        // Both arguments must be MessageLite. buildPartial returns the merged message even if
        // required fields are still unset.
        return ((MessageLite) destination).toBuilder().mergeFrom((MessageLite) source).buildPartial();
    }

    static <T> T checkNotNull(T value) {
        // Calling getClass on null throws NullPointerException, which rejects null without a
        // message; otherwise the value comes back unchanged.
        value.getClass();
        return value;
    }

    public static String toStringUtf8(byte[] bytes) {
        return new String(bytes, UTF_8);
    }
}
