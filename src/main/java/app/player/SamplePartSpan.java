/*
 * Immutable value holding three ints (a part, an offset and a length), with field-by-field
 * equality, hashing and a readable toString.
 */
package app.player;


public final class SamplePartSpan {
    public final int offset;
    public final int length;
    public final int part;

    public SamplePartSpan(int part, int offset, int length) {
        this.part = part;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SamplePartSpan)) {
            return false;
        }
        SamplePartSpan samplePartSpan = (SamplePartSpan) obj;
        if (this.part != samplePartSpan.part) {
            return false;
        }
        if (this.offset != samplePartSpan.offset) {
            return false;
        }
        return this.length == samplePartSpan.length;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as ((part * 31) + offset) * 31 + length. For part 1, offset 2 and
        // length 3 this gives (31 + 2) * 31 + 3 = 1026.
        return Integer.hashCode(this.length) + (Integer.hashCode(this.part) * 31 + Integer.hashCode(this.offset)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SamplePartSpan(part=");
        sb.append(this.part);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(", length=");
        sb.append(this.length);
        sb.append(")");
        return sb.toString();
    }
}
