package app.exif.editor

import com.norrito.free.model.TagData

class DismissAndRemoveTagAction( private val editor: TagGroupFragment,  private val tagData: TagData,  private val position: Int) : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        // The dialog closes before the tag at position is deleted.
        p.dismiss()
        editor.deleteTag(tagData, position)
    }
}
