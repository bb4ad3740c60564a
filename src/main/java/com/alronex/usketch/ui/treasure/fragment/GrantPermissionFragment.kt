/*
 * Asks the user for camera access before the treasure hunt can go on. The grant button requests
 * the CAMERA permission through PermissionsApi. A granted result tells a TreasureHuntActivity host
 * to continue the hunt, and the back button closes that host instead.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.settings.PermissionsApi
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import kotlinx.android.synthetic.main.fragment_grant_permission.*

class GrantPermissionFragment : BaseFragment() {

  override val layoutId = R.layout.fragment_grant_permission

  override fun onThemeChanged(theme: Theme) {
    permission_access_needed_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    permission_description.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ButterKnife.bind(this, view)
    toolbar_title.text = "Permission"
  }

  @OnClick(R.id.grant_permission) fun grantPermission() {
    // activity!! requires the fragment to be attached when the button is tapped.
    requestPermission(PermissionsApi.with(activity!!))
  }

  private fun requestPermission(permissionsApi: PermissionsApi) {
    // The subscription is handed to BaseFragment's bind. A denied result does nothing, so this
    // screen stays and the user can tap again.
    permissionsApi.requestPermission(Manifest.permission.CAMERA)
        .subscribe{ event ->
          if (event.granted) {
            if (activity != null && activity is TreasureHuntActivity) {
              (activity as TreasureHuntActivity).continueHunt()
            }
          }
        }.also { bind(it) }
  }

  @OnClick(R.id.back_button) fun goBack() {
    if (activity is TreasureHuntActivity) {
      (activity as TreasureHuntActivity).finish()
    }
  }

  companion object {

    const val GRANT_PERMISSION_FRAGMENT_TAG = "prizeFragmentTag"

    fun newInstance(): GrantPermissionFragment {
      // The arguments start empty because this screen reads no input.
      val args = Bundle()
      val fragment = GrantPermissionFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
