/*
 * Forwards a thumbnail click to the adapter, reading the holder's position at click time rather
 * than at bind time.
 */
package com.alronex.usketch.ui.photo

import android.view.View
import com.alronex.usketch.ui.photo.filter.FilterThumbnail

class ThumbnailClickListener(
    private val adapter: PhotoEditActivity.Adapter,
    private val holder: PhotoEditActivity.Adapter.ViewHolder,
    private val thumbnail: FilterThumbnail
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemSelected(thumbnail, holder.adapterPosition)
    }
}
