package com.esri.workforce.assignmentList

/**
 * A task that updates the list of assignment list items: the [removedAssignmentListItems] are marked as being removed
 * and shown together with the [newAssignmentItems], then only the [newAssignmentItems] are kept.
 */
internal class AssignmentListUpdateTask(
    private val removedAssignmentListItems: MutableList<AssignmentListItemViewModel>,
    private val viewModel: AssignmentListViewModel,
    private val newAssignmentItems: List<AssignmentListItemViewModel>
) {

    fun execute() {
        // Flagged first, so removed rows show as being removed while they are still in the list.
        removedAssignmentListItems.forEach { item ->
            item.isBeingRemoved.value = true
        }

        // The removed items follow the new ones in this interim list.
        viewModel.allAssignments.value = newAssignmentItems + removedAssignmentListItems

        // The second update happens only when something was removed. Otherwise the interim list
        // already equals the new items.
        if (!removedAssignmentListItems.isEmpty()) {
            viewModel.allAssignments.value = newAssignmentItems
        }
    }
}
