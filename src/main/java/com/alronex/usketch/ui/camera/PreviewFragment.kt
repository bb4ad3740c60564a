/*
 * Shows a captured photo whose URI string arrives in the fragment arguments, and hands that same
 * string back to the host when the save menu item is picked. newInstance must set the arguments,
 * because onViewCreated and onSavePhoto both read PHOTO_URI from them. onAttach picks up the host
 * as Listener. onCreateOptionsMenu keeps the save item so onThemeChanged can later recolor it,
 * together with the preview background. The image itself is drawn by the injected ImageLoader.
 */
package com.alronex.usketch.ui.camera

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.common.theme.getDrawable
import javax.inject.Inject

class PreviewFragment : BaseFragment() {

    companion object {
        private const val PHOTO_URI = "photo_uri"

        /**
         * Stores the URI string under PHOTO_URI, where both the image loading and the confirm
         * callback read it back.
         */
        fun newInstance(photoUri: String): PreviewFragment {
            val bundle = Bundle().apply {
                putString(PHOTO_URI, photoUri)
            }

            return PreviewFragment().apply {
                arguments = bundle
            }
        }
    }

    interface Listener {
        fun onConfirmPhoto(photoUri: String)
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    override val layoutId: Int
        get() = R.layout.fragment_camera_preview

    private var listener: Listener? = null
    private var saveMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast gives null when the host does not implement Listener, and then choosing save
        // does nothing.
        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.save, menu)
        // Kept so onThemeChanged can swap the icon later; until the menu is inflated it is null
        // and that swap is skipped.
        saveMenuItem = menu?.findItem(R.id.save)
        saveMenuItem?.icon = themeViewModel.currentTheme?.getDrawable(context!!, R.attr.previewSave)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uri = Uri.parse(arguments?.getString(PHOTO_URI))
        imageLoader.load(uri.path!!, this.view!!.findViewById<ImageView>(R.id.imageView))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            R.id.save -> {
                onSavePhoto()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun onSavePhoto() {
        // The listener gets the full URI string as passed to newInstance, not the path that was
        // loaded.
        listener?.onConfirmPhoto(arguments?.getString(PHOTO_URI)!!)
    }

    override fun onThemeChanged(theme: Theme) {
        // Uses context!! and view!!, so this expects the fragment to be attached with its view
        // created.
        saveMenuItem?.icon = theme.getDrawable(context!!, R.attr.previewSave)

        view!!.findViewById<ConstraintLayout>(R.id.preview).setBackgroundColor(
            theme.getColor(context!!, android.R.attr.windowBackground)
        )
    }

}
