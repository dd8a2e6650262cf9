/*
 * Stores fixed-width int records back to back in one growable IntArray, with flagBits used as the
 * next free index by both append methods. swapTriples and sortRange reorder three-int records in
 * place. setSlot and isBitSet treat the same field as a bit mask.
 */
package app.buffer

class IntRecordBuffer(capacity: Int = 10) {
	var data = IntArray(capacity)
	var flagBits = 0

	fun appendTriple(start: Int, end: Int, flags: Int) {
		var slot = flagBits

		// Doubles the array when the record would reach its end; for example, size 10 with slot 7
		// grows to 20.
		if (slot + 3 >= data.size) data = data.copyOf(data.size * 2)

		data[slot] = start
		data[slot + 1] = end
		data[slot + 2] = flags

		flagBits += 3
	}

	fun appendQuad(start: Int, end: Int, flagA: Int, flagB: Int) {
		var slot = flagBits

		if (slot + 4 >= data.size) data = data.copyOf(data.size * 2)

		data[slot] = start
		data[slot + 1] = end
		data[slot + 2] = flagA
		data[slot + 3] = flagB

		flagBits += 4
	}

	fun swapTriples(a: Int, b: Int) {
		var t = data[a]
		data[a] = data[b]
		data[b] = t

		t = data[a + 1]
		data[a + 1] = data[b + 1]
		data[b + 1] = t

		t = data[a + 2]
		data[a + 2] = data[b + 2]
		data[b + 2] = t
	}

	fun isBitSet(bitIndex: Int) = flagBits.and(1.shl(bitIndex)) != 0

	fun setSlot(slot: Int, value: Int) {
		if (slot >= data.size) return

		flagBits = flagBits.or(1.shl(slot))
		data[slot] = value
	}

	// Quicksorts the three-int records between low and high by their first value, then their second.
	fun sortRange(low: Int, high: Int) {
		var i: Int
		var j: Int
		var l: Int
		var h: Int

		if (low < high) {
			i = low
			l = low - 3
			h = high
			j = l

			while (i < h) {
				// This is a Lomuto partition with the record at high as pivot, where j ends on the
				// last record not above it. For example, (5,1),(2,9),(5,0) at 0,3,6 becomes
				// (2,9),(5,0),(5,1), then ranges 0..0 and 6..6 recurse.
				if (data[i] < data[h] || data[i] == data[h] && data[i + 1] <= data[h + 1]) {
					j += 3
					swapTriples(j, i)
				}

				i += 3
			}

			j += 3

			swapTriples(j, high)

			l = j - 3
			h = j + 3

			sortRange(low, l)
			sortRange(h, high)
		}
	}
}
