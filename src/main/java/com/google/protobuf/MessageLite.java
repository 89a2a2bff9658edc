package com.google.protobuf;

/** A message that can be copied into a builder, merged with another and rebuilt. */
public interface MessageLite {
    Builder toBuilder();

    interface Builder {
        Builder mergeFrom(MessageLite other);

        MessageLite buildPartial();
    }
}
