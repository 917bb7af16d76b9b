/*
 * Holds items to hand out one at a time to a single listener, moving each dispatched item from
 * items to finished. Callers drive it: each dispatchNext or resume hands out at most one item, and
 * the paused flag, the enabled flag and whether a listener is set decide whether anything happens.
 */
package com.pelbelor.enteacher.aphone

class DispatchQueue<T> {

    var listener: Listener<T>? = null

    val items = mutableListOf<T>()
    val finished = mutableListOf<T>()
    var index = 0
    var isPaused = false
    var isEnabled = true

    interface Listener<K> {
        fun onItemFinished(item: K)
        fun onItemDispatched(item: K)
        fun onReset()
        fun complete()
    }

    private fun addToFinished(it: T) {
        finished.add(it)
    }

    fun add(item: T) {
        items.add(item)
    }

    fun addFirst(item: T) {
        items.add(0, item)
    }

    fun reset() {
        finished.clear()
        items.clear()

        this.index = 0
    }

    fun resume() {
        isPaused = false
        dispatchNext()
    }

    fun notifyLastFinished() {
        if (listener != null && finished.size != 0) {
            listener?.onItemFinished(finished[finished.lastIndex])
        }
    }

    fun registerListener(listener: Listener<T>) {
        this.listener = listener
    }

    fun seek(position: Int) {
        if (position < items.size) {
            index = position
            finished.clear()
        }
    }

    fun dispatchNext() {
        // Dispatch continues from index; once past the tail it returns to the head of items.
        if (index >= items.size) index = 0

        if (isPaused) {
            return
        }
        if (!isEnabled) {
            return
        }

        if (index < items.size) {
            if (listener != null) {
                // index is not advanced, because removing the item shifts the next one into the
                // same slot. Example: items [a,b,c] at index 1 dispatch b, then c, then wrap to a,
                // then call complete. remove drops the first equal element, which is not
                // items[index] when a duplicate sits earlier.
                val item = items[index]
                listener?.onItemDispatched(item)
                items.remove(item)
                finished.add(item)
            }
        } else {
            if (listener != null) {
                listener?.complete()
            }
        }
    }

    fun flushAndResume() {
        notifyLastFinished()
        resume()
    }

    fun disable() {
        isEnabled = false
    }

}
