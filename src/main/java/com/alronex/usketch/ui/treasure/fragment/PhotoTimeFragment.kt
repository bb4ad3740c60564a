/*
 * Prompts the player to take a photo as a hunt challenge and leaves the capture itself to the
 * host. Both buttons act only when the host is a TreasureHuntActivity: take_photo calls its
 * takePhoto, and back_button finishes it. In any other host the taps do nothing.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import kotlinx.android.synthetic.main.fragment_photo_time.*

class PhotoTimeFragment : BaseFragment() {

  override val layoutId = R.layout.fragment_photo_time

  override fun onThemeChanged(theme: Theme) {
    // Applies the accent color to the title and description; context!! requires the fragment to be
    // attached.
    photo_time_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    photo_time_description.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Binds the @OnClick handlers below to this view.
    ButterKnife.bind(this, view)
    toolbar_title.text = "Challenge"
  }

  @OnClick(R.id.take_photo) fun takePhoto() {
    if (activity is TreasureHuntActivity) {
      (activity as TreasureHuntActivity).takePhoto()
    }
  }

  @OnClick(R.id.back_button) fun goBack() {
    if (activity is TreasureHuntActivity) {
      (activity as TreasureHuntActivity).finish()
    }
  }

  companion object {

    const val PHOTO_TIME_FRAGMENT_TAG = "photoTimeFragment"

    fun newInstance(): PhotoTimeFragment {
      val args = Bundle()
      val fragment = PhotoTimeFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
