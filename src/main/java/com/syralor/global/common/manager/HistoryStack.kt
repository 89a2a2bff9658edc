package com.syralor.global.common.manager

import com.syralor.global.domain.model.HistoryItem
import java.util.LinkedList
import java.util.Queue

/**
 * Keeps a process-wide FIFO queue of the last ten screens. Each push beyond ten evicts the oldest
 * item and passes that item's hashCode value to finishCallback.
 */
object HistoryStack {

    private val history: Queue<HistoryItem> = LinkedList()

    fun push(taskId: Int, classSimpleName: String, finishCallback: ((taskId: Int) -> Unit)) {
        // For example, the 11th push makes the size 11, so one item is removed and the size
        // returns to 10.
        history.offer(HistoryItem(taskId, classSimpleName))
        history.popAndFinish(finishCallback)
    }

    private fun Queue<HistoryItem>.popAndFinish(finishCallback: ((taskId: Int) -> Unit)) =
        takeIf { this.exceedsLimit() }?.poll()?.hashCode?.let(finishCallback)

    // 10개를 넘으면 가장 오래된 항목을 정리
    private fun Queue<HistoryItem>.exceedsLimit() = size > 10

    fun clear() = history.clear()
}
