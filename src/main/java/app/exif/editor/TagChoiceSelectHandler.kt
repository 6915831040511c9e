/*
 * Handles a pick in a list dialog of preset tag values. The chosen entry's stored value is written
 * through the editor view model, and StringValueSaveAction receives the row index and the entry's
 * display text.
 */
package app.exif.editor

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.norrito.free.model.TagData

class TagChoiceSelectHandler(private val tagData: TagData,
                             private val fragment: TagGroupFragment, private val index: Int
) : (ConfirmDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: ConfirmDialog, choiceIndex: Int, text: CharSequence) {
        val value = tagData.defaultListValues?.get(choiceIndex)?.value
        val stringValue = tagData.defaultListValues?.get(choiceIndex)?.display
        // An entry with a null or empty value is ignored, so that selection writes nothing.
        if (!value.isNullOrEmpty()) {
            fragment.editorViewModel.updateTag(
                tagData,
                value,
                true,
                StringValueSaveAction(fragment, index, stringValue)
            )
        }
    }
}
