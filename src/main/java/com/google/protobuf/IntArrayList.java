/*
 * Stores a growable list of primitive ints in an int[] whose first size slots hold the elements.
 * Callers can read and write ints without boxing through addInt, getInt and setInt, and the boxed
 * List methods delegate to those. Every writing method first calls ensureIsMutable, so a list that
 * has been made immutable, such as the shared empty instance, refuses writes. Appending and
 * inserting grow a full array to size*3/2+1 slots. addAll from another IntArrayList copies the
 * whole block in one arraycopy.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class IntArrayList extends AbstractProtobufList<Integer> implements Internal.IntList, RandomAccess, PrimitiveNonBoxingCollection {
    /**
     * Shared zero-capacity instance; the static block freezes it with makeImmutable, so every
     * caller of getEmptyList receives this same frozen list.
     */
    private static final IntArrayList EMPTY_LIST = new IntArrayList(new int[0], 0);
    /**
     * Only indices below size are live; slots from size up to array.length are spare capacity.
     */
    private int[] array;
    private int size;

    static {
        EMPTY_LIST.makeImmutable();
    }

    @Override
    public Internal.IntList mutableCopyWithCapacity(int capacity) {
        // Copies the live elements into a new array of exactly capacity slots and leaves this list
        // untouched. A capacity below size would drop elements, so it is rejected. For example,
        // size 3 with capacity 8 gives a list of size 3 with 5 spare slots.
        if (capacity >= this.size) {
            return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size);
        }
        throw new IllegalArgumentException();
    }

    private void insertInt(int index, int element) {
        ensureIsMutable();
        // index may equal size, which appends at the end.
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(index));
        }
        int[] current = this.array;
        // Room remains, so the tail from index to size shifts one slot right in place to open the
        // gap.
        if (this.size < current.length) {
            System.arraycopy(current, index, current, index + 1, this.size - index);
        } else {
            // Grow by half and leave a gap at the insertion point
            int[] grown = new int[(((this.size * 3) / 2) + 1)];
            // The head before index and the tail after the gap are copied separately. For example,
            // with size 10 the array grows to 16: elements 0-3 stay put, old 4-9 move to 5-10, and
            // the new value lands at 4.
            System.arraycopy(current, 0, grown, 0, index);
            System.arraycopy(this.array, index, grown, index + 1, this.size - index);
            this.array = grown;
        }
        this.array[index] = element;
        this.size++;
        this.modCount++;
    }

    public static IntArrayList getEmptyList() {
        return EMPTY_LIST;
    }

    IntArrayList() {
        // Starts with a capacity of ten.
        this(new int[10], 0);
    }

    /**
     * Valid read, replace and remove indices are 0 to size-1; unlike insertInt, this rejects size
     * itself.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsExceptionMessage(index));
        }
    }

    private String makeOutOfBoundsExceptionMessage(int index) {
        return "Index:" + index + ", Size:" + this.size;
    }

    @Override
    public void addInt(int element) {
        ensureIsMutable();
        int currentSize = this.size;
        int[] current = this.array;
        // A full array grows to size*3/2+1, e.g. 10 to 16; the +1 lets a zero-length array grow to
        // 1.
        if (currentSize == current.length) {
            int[] grown = new int[(((currentSize * 3) / 2) + 1)];
            System.arraycopy(current, 0, grown, 0, currentSize);
            this.array = grown;
        }
        // The post-increment stores at the old size and then advances it.
        this.array[this.size++] = element;
    }

    @Override
    public void add(int index, Integer element) {
        // Unboxing a null element throws NullPointerException before anything is inserted.
        insertInt(index, element.intValue());
    }

    @Override
    public boolean add(Integer element) {
        addInt(element.intValue());
        return true;
    }

    @Override
    public Integer get(int index) {
        return Integer.valueOf(getInt(index));
    }

    @Override
    public int getInt(int index) {
        checkIndex(index);
        return this.array[index];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Integer remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        int[] current = this.array;
        int removed = current[index];
        int currentSize = this.size;
        // Removing the last element needs no shift. Otherwise the tail after index moves one slot
        // left; e.g. size 5 and index 1 copies 3 elements.
        if (index < currentSize - 1) {
            System.arraycopy(current, index + 1, current, index, (currentSize - index) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public Integer set(int index, Integer element) {
        return Integer.valueOf(setInt(index, element.intValue()));
    }

    /**
     * Replacing a value does not change the list's structure, so modCount stays as it is.
     */
    public int setInt(int index, int element) {
        ensureIsMutable();
        checkIndex(index);
        int[] current = this.array;
        int previous = current[index];
        current[index] = element;
        return previous;
    }

    /**
     * Takes ownership of the given array without copying it; size must not exceed array.length.
     */
    private IntArrayList(int[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public boolean addAll(Collection<? extends Integer> collection) {
        ensureIsMutable();
        Internal.checkNotNull(collection);
        // Any other collection goes through the inherited element-by-element path.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int otherSize = other.size;
        // An empty source leaves the list unchanged, and that is reported as false.
        if (otherSize == 0) {
            return false;
        }
        // Checks that size + otherSize cannot overflow an int before adding them. The array then
        // grows to exactly the new size, not by half.
        if (Integer.MAX_VALUE - this.size >= otherSize) {
            int newSize = this.size + otherSize;
            int[] current = this.array;
            if (newSize > current.length) {
                this.array = Arrays.copyOf(current, newSize);
            }
            System.arraycopy(other.array, 0, this.array, this.size, other.size);
            this.size = newSize;
            this.modCount++;
            return true;
        }
        // A combined size beyond Integer.MAX_VALUE is reported as OutOfMemoryError.
        throw new OutOfMemoryError();
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Lists of other types fall back to the inherited comparison. Two IntArrayLists are
        // compared over their live slots only, so spare capacity never affects equality.
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList other = (IntArrayList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] otherArray = other.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != otherArray[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the List.hashCode formula over boxed Integers, whose hash is their value, so equal
        // lists of either kind hash alike. For example, [1, 2] gives (1*31+1)*31+2 = 994.
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            result = (result * 31) + this.array[i];
        }
        return result;
    }

    @Override
    public int indexOf(Object obj) {
        // Non-Integer arguments, null included, are never found.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int listSize = size();
        for (int i = 0; i < listSize; i++) {
            if (this.array[i] == intValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        // Moves the elements from toIndex onward down to fromIndex and shrinks size by the length
        // of the range. For example, size 6 with the range [1,3) moves 3 elements and leaves size
        // 4.
        if (toIndex >= fromIndex) {
            int[] current = this.array;
            System.arraycopy(current, toIndex, current, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }
}
