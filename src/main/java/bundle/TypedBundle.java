/*
 * Collects int/int, int/float and int/string pairs in three sets of parallel arrays, each set with
 * its own count of used slots. Each add method writes its pair at the current count and then
 * increments the count. When the count reaches the array length, it first doubles both arrays of
 * the set. toString reports only the three counts.
 */
package bundle;

import java.util.Arrays;

public final class TypedBundle {
    public int[] firstInts;
    public int intCount;
    public int[] intKeys;
    public int[] intValues;
    public float[] floatValues;
    public int floatCount;
    public String[] stringValues;
    public int stringCount;
    public int[] secondInts;

    /**
     * The argument order is value first, key second; the key goes into intValues at the same index
     * as the value in floatValues.
     */
    public final void addIntFloatPair(float value, int key) {

        int limit;


        limit = floatCount;
        int[] intArray = intValues;
        // Growth example: with length 4 and a count of 4, both arrays become length 8 and the pair
        // goes to index 4. Each array must be non-null with length at least 1 before its first
        // add, since doubling 0 gives 0 and the store would then throw.
        if (limit >= intArray.length) {
            intArray = Arrays.copyOf(intArray, intArray.length * 2);
            this.intValues = intArray;
            float[] floats = floatValues;
            floats = Arrays.copyOf(floats, floats.length * 2);
            this.floatValues = floats;
        }


        intValues[floatCount] = key;
        floatValues[floatCount++] = value;
    }

    public final void addIntPair(int first, int second) {

        int limit;


        limit = intCount;
        int[] intArray = firstInts;
        // Both arrays are grown together, which keeps the two halves of each pair at the same
        // index.
        if (limit >= intArray.length) {
            intArray = Arrays.copyOf(intArray, intArray.length * 2);
            this.firstInts = intArray;
            int[] seconds = secondInts;
            seconds = Arrays.copyOf(seconds, seconds.length * 2);
            this.secondInts = seconds;
        }


        firstInts[intCount] = first;
        secondInts[intCount++] = second;
    }

    public final void addIntStringPair(int key, String value) {

        int limit;


        limit = stringCount;
        int[] keys = intKeys;
        // A null string value is stored as is.
        if (limit >= keys.length) {
            keys = Arrays.copyOf(keys, keys.length * 2);
            this.intKeys = keys;
            String[] values = stringValues;
            values = Arrays.copyOf(values, values.length * 2);
            this.stringValues = values;
        }


        intKeys[stringCount] = key;
        stringValues[stringCount++] = value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TypedBundle{mCountInt=");
        sb.append(intCount);
        sb.append(", mCountFloat=");
        sb.append(floatCount);
        sb.append(", mCountString=");
        sb.append(stringCount);
        // The boolean count is always written as 0, since the class stores no boolean pairs.
        sb.append(", mCountBoolean=0}");
        return sb.toString();
    }
}
