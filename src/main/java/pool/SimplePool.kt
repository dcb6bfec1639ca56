/*
 * A fixed-capacity LIFO stack of objects: acquire pops the most recent entry, while push and
 * release add on top only while there is room.
 */
package pool

open class SimplePool {
    @JvmField
    val items: Array<Any?>

    @JvmField
    var size = 0

    constructor() {
        this.items = arrayOfNulls(256)
    }

    constructor(maxSize: Int) {
        if (maxSize > 0) this.items = arrayOfNulls(maxSize)
        else throw IllegalArgumentException("The max pool size must be > 0")
    }

    open fun acquire(): Any? {
        // An empty pool returns null.
        if (size <= 0) return null
        val idx = size - 1
        val instance = items[idx]
        items[idx] = null
        size--
        return instance
    }

    /**
     * Unlike release, push does no duplicate check and silently drops the instance when full.
     */
    open fun push(instance: Any?) {
        if (size < items.size) {
            items[size++] = instance
        }
    }

    /**
     * Rejects an instance already pooled, compared by identity with a linear scan, and returns
     * false when full.
     */
    open fun release(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) throw IllegalStateException("Already in the pool!")
        }
        if (size < items.size) {
            items[size++] = instance
            return true
        }
        return false
    }
}
