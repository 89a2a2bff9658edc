package com.google.protobuf;

/** Marks a list of primitives that offers non-boxing accessors. */
interface PrimitiveNonBoxingCollection {
}
