/*
 * Encodes and decodes a protobuf-lite message with a 64-bit timestamp and four 32-bit integers
 * (year, month, day, hour) as fields 1 to 5, plus its builder. PARSER feeds the stream
 * constructor, which fills the fields and keeps unrecognised fields as raw bytes that writeTo
 * emits again. Each field's presence is a bit in bitField0, and only fields with their bit set are
 * sized, written or merged. The builder holds its own values and bits, builds new messages from
 * them, and absorbs messages or streams, skipping the shared default instance.
 */
package cn.dalrerel.sdk.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class TimeRecordProto {

    public interface TimeRecordOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class TimeRecord extends GeneratedMessageLite implements
            TimeRecordOrBuilder {
        /**
         * All-zero instance with no presence bits, created in the static block; a builder treats
         * merging it as a no-op.
         */
        private static final TimeRecord DEFAULT_INSTANCE;
        /**
         * Turns wire bytes into a TimeRecord by delegating to the stream constructor.
         */
        public static Parser<TimeRecord> PARSER = new AbstractParser() {
            @Override
            public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new TimeRecord(codedInputStream, extensionRegistryLite, (byte) 0);
            }
        };
        /**
         * Raw bytes of fields whose tags this class does not recognise, kept so writeTo can emit
         * them unchanged after the known fields.
         */
        private final ByteString unknownFields;
        /**
         * Caches isInitialized: -1 not yet computed, 1 true, 0 false; the size cache below uses -1
         * the same way.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 timestamp, 2 year, 4 month, 8 day, 16 hour. A field is written only if
         * its bit is set, whatever its value.
         */
        int bitField0;
        public long timestamp;
        public int year;
        public int month;
        public int day;
        public int hour;

        /**
         * The unused byte parameter gives the parser a package-visible route to the private stream
         * constructor.
         */
        TimeRecord(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, byte b) throws InvalidProtocolBufferException {
            this(codedInputStream, extensionRegistryLite);
        }

        TimeRecord(GeneratedMessageLite.Builder builder, byte b) {
            this(builder);
        }

        private TimeRecord() {
            this.unknownFields = ByteString.EMPTY;
        }

        public static TimeRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Reads tags until readTag returns 0 at end of input. A tag is the field number shifted
         * left by 3 plus the wire type, so field 1 as a varint is (1 << 3) | 0 = 8 and field 5 is
         * 40.
         */
        private TimeRecord(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException  {
            // Every value starts at 0, so fields absent from the input read back as 0 with their
            // bit clear.
            initFields();
            ByteString.Output output = ByteString.newOutput();
            CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(output);
            boolean done = false;
            try {
                while (!done) {
                    int tag = codedInputStream.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Although it is listed first, default only runs for tags that match none
                        // of the cases below.
                        default:
                            // Copies the unrecognised field into the unknown-field output; a false
                            // result stops the loop.
                            boolean result = this.parseUnknownField(codedInputStream, codedOutputStream, extensionRegistryLite, tag);
                            if (!result) {
                                done = true;
                            }
                            break;
                        case 8:
                            // A field seen on the wire is marked present even if its value is 0,
                            // so writeTo emits it again; if a field appears twice, the later value
                            // wins.
                            this.bitField0 |= 1;
                            this.timestamp = codedInputStream.readInt64();
                            break;
                        case 16:
                            this.bitField0 |= 2;
                            this.year = codedInputStream.readInt32();
                            break;
                        case 24:
                            this.bitField0 |= 4;
                            this.month = codedInputStream.readInt32();
                            break;
                        case 32:
                            this.bitField0 |= 8;
                            this.day = codedInputStream.readInt32();
                            break;
                        case 40:
                            this.bitField0 |= 16;
                            this.hour = codedInputStream.readInt32();
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so mergeFromStream can keep the fields read
                // before the error; the IOException branch below does the same.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushing moves any buffered unknown-field bytes into output before they are
                    // captured; a flush failure is ignored.
                    codedOutputStream.flush();
                } catch (IOException ignored) {
                } finally {
                    // Runs on success and on error alike, so the final unknownFields is assigned
                    // on every path.
                    this.unknownFields = output.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        @Override
        public final Parser<TimeRecord> getParserForType() {
            return PARSER;
        }

        private void initFields() {
            this.timestamp = 0L;
            this.year = 0;
            this.month = 0;
            this.day = 0;
            this.hour = 0;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            // No field is checked, so the first call records 1 and every call returns true.
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.getSerializedSize();
            // Fields go out in field-number order, each only if its presence bit is set, followed
            // by the raw unknown-field bytes.
            if ((this.bitField0 & 1) == 1) {
                codedOutputStream.writeInt64(1, this.timestamp);
            }

            if ((this.bitField0 & 2) == 2) {
                codedOutputStream.writeInt32(2, this.year);
            }

            if ((this.bitField0 & 4) == 4) {
                codedOutputStream.writeInt32(3, this.month);
            }

            if ((this.bitField0 & 8) == 8) {
                codedOutputStream.writeInt32(4, this.day);
            }

            if ((this.bitField0 & 16) == 16) {
                codedOutputStream.writeInt32(5, this.hour);
            }

            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        @Override
        public final int getSerializedSize() {
            // Computed once and cached. The cache is never reset, so changing the public fields
            // after the first call does not change the reported size.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    // Each size is the tag bytes plus the value's varint bytes; for example, year
                    // 24 alone as field 2 takes 1 + 1 = 2 bytes.
                    size += CodedOutputStream.computeInt64Size(1, this.timestamp);
                }

                if ((this.bitField0 & 2) == 2) {
                    // A negative int32 is sign-extended on the wire and takes 10 value bytes.
                    size += CodedOutputStream.computeInt32Size(2, this.year);
                }

                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.month);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.day);
                }

                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeInt32Size(5, this.hour);
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public final MessageLite.Builder toBuilder() {
            // Starts a new builder and copies in this message's set fields and unknown fields.
            return TimeRecordBuilder.newTimeRecordBuilder().mergeFromMessage(this);
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return TimeRecordBuilder.newTimeRecordBuilder();
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Its presence bits stay 0 and it has no unknown fields, so it serializes to zero
            // bytes.
            DEFAULT_INSTANCE = new TimeRecord();
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * Mutable counterpart of TimeRecord with its own values and a presence mask laid out like
         * bitField0; build copies them into a new message, and merges write into them.
         */
        public static final class TimeRecordBuilder extends GeneratedMessageLite.Builder implements TimeRecordOrBuilder {
            private int bitField0;
            private long timestamp;
            private int year;
            private int month;
            private int day;
            private int hour;

            @Override
            public final MessageLite buildPartial() {
                return buildPartialImpl();
            }


            @Override
            public final TimeRecordBuilder clear() {
                return clearFields();
            }




            @Override
            public final TimeRecordBuilder clone() {
                return cloneBuilder();
            }


            @Override
            public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
                return mergeFromMessage((TimeRecord) message);
            }

            @Override
            public final TimeRecordBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                    throws IOException {
                return mergeFromStream(codedInputStream, extensionRegistryLite);
            }

            private TimeRecordBuilder() {
            }

            /**
             * Zeroes each value and clears its bit: ANDing with -2, -3, -5, -9 and -17 (that is
             * ~1, ~2, ~4, ~8, ~16) clears bits 1, 2, 4, 8 and 16 in turn.
             */
            private TimeRecordBuilder clearFields() {
                super.clear();
                this.timestamp = 0L;
                this.bitField0 &= -2;
                this.year = 0;
                this.bitField0 &= -3;
                this.month = 0;
                this.bitField0 &= -5;
                this.day = 0;
                this.bitField0 &= -9;
                this.hour = 0;
                this.bitField0 &= -17;
                return this;
            }

            private TimeRecordBuilder cloneBuilder() {
                // Copies itself by building a partial message and merging it into a new builder,
                // which carries over the set fields and unknown fields.
                return new TimeRecordBuilder().mergeFromMessage(this.buildPartialImpl());
            }

            private TimeRecord buildPartialImpl() {
                TimeRecord timeRecord = new TimeRecord(this);
                // Values are copied whether or not they are set; only the presence bits decide
                // what the new message serializes.
                int from_bitField0 = this.bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 1) == 1) {
                    to_bitField0 |= 1;
                }

                timeRecord.timestamp = this.timestamp;
                if ((from_bitField0 & 2) == 2) {
                    to_bitField0 |= 2;
                }

                timeRecord.year = this.year;
                if ((from_bitField0 & 4) == 4) {
                    to_bitField0 |= 4;
                }

                timeRecord.month = this.month;
                if ((from_bitField0 & 8) == 8) {
                    to_bitField0 |= 8;
                }

                timeRecord.day = this.day;
                if ((from_bitField0 & 16) == 16) {
                    to_bitField0 |= 16;
                }

                timeRecord.hour = this.hour;
                timeRecord.bitField0 = to_bitField0;
                return timeRecord;
            }

            public final TimeRecordBuilder mergeFromMessage(TimeRecord message) {
                // Identity check against the shared default instance, which has no set fields, so
                // merging it would change nothing.
                if (message == TimeRecord.getDefaultInstance()) {
                    return this;
                } else {
                    // Only fields set in the message overwrite this builder's values; unset ones
                    // leave the builder's existing values and bits as they are.
                    if ((message.bitField0 & 1) == 1) {
                        long timestamp = message.timestamp;
                        this.bitField0 |= 1;
                        this.timestamp = timestamp;
                    }

                    if ((message.bitField0 & 2) == 2) {
                        int year = message.year;
                        this.bitField0 |= 2;
                        this.year = year;
                    }

                    if ((message.bitField0 & 4) == 4) {
                        int month = message.month;
                        this.bitField0 |= 4;
                        this.month = month;
                    }

                    if ((message.bitField0 & 8) == 8) {
                        int day = message.day;
                        this.bitField0 |= 8;
                        this.day = day;
                    }

                    if ((message.bitField0 & 16) == 16) {
                        int hour = message.hour;
                        this.bitField0 |= 16;
                        this.hour = hour;
                    }

                    // The message's unknown fields are appended after any the builder already
                    // holds.
                    this.setUnknownFields(this.getUnknownFields().concat(message.unknownFields));
                    return this;
                }
            }

            private TimeRecordBuilder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                TimeRecord timeRecord = null;

                try {
                    TimeRecord timeRecord2 = TimeRecord.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    timeRecord = timeRecord2;
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, whatever was read before the failure is still merged by
                    // the finally block, and then the error is rethrown.
                    timeRecord = (TimeRecord) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (timeRecord != null) {
                        this.mergeFromMessage(timeRecord);
                    }

                }

                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }


            @Override
            public final MessageLite build() {
                TimeRecord result = this.buildPartialImpl();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            @Override
            public final TimeRecord getDefaultInstanceForType() {
                return TimeRecord.getDefaultInstance();
            }

            static TimeRecordBuilder newTimeRecordBuilder() {
                return new TimeRecordBuilder();
            }
        }

        /**
         * Takes the builder's unknown fields; buildPartialImpl fills in the values and presence
         * bits afterwards.
         */
        private TimeRecord(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
    }
}
