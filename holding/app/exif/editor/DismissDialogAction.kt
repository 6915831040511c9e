package app.exif.editor

object DismissDialogAction : Function1<w3.e_2, Unit> {
    override fun invoke(p: w3.e_2) {
        // Only closes the dialog. No tag is changed.
        p.dismiss()
    }
}
