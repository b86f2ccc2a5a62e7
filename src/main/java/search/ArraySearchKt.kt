/*
 * Binary search over a sorted IntArray range, plus a helper returning where introByte + 1 falls
 * among a SegmentedArray's offsets.
 */
package search

import segmented.SegmentedArray

fun binarySearch(array: IntArray, key: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        val mid = low + high ushr 1
        val midValue = array[mid]
        when {
            midValue < key -> low = mid + 1
            midValue > key -> high = mid - 1
            else -> return mid
        }
    }
    return -(low + 1)
}
fun insertionPoint(holder: SegmentedArray, introByte: Int): Int {
    val insertionPointResult = search.binarySearch(holder.offsets(), introByte + 1, 0, holder.segments().size)
    // This gives the found index or the insertion point; e.g. with offsets [0,10,20] and introByte
    // 15, key 16 is missing, the search returns -3, and inv gives 2.
    return if (insertionPointResult < 0) insertionPointResult.inv() else insertionPointResult
}
