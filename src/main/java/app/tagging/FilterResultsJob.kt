/*
 * Posts the keys of selectedMap whose value is true to selectedIds.
 */
package app.tagging

class FilterResultsJob(private val viewModel:MetadataViewModel){
    fun invokeSuspend(){
        val selectedIds = viewModel.selectedMap.filterValues { it }.keys.toList()
        viewModel.selectedIds.postValue(selectedIds)
    }
}
