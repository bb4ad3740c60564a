/*
 * Shows a camera QR scanner for a treasure hunt step, along with the step's hint and title. The
 * fragment decodes codes and forwards them to the hosting TreasureHuntActivity as Action events.
 * It observes a TreasureHuntViewModel shared with the activity to release the camera and to show
 * temporary error messages. The camera preview starts in onResume once camera permission is
 * granted and is released in onPause. The hint and title arrive as fragment arguments built by
 * newInstance.
 */
package com.alronex.usketch.ui.qr

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.view.View
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.OnClick

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.settings.PermissionsApi
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import com.alronex.usketch.ui.treasure.TreasureHuntViewModel
import com.alronex.usketch.ui.treasure.fragment.GrantPermissionFragment
import com.alronex.usketch.ui.treasure.steps.Action

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import android.support.v4.content.ContextCompat

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_qrscanner.*
import kotlinx.android.synthetic.main.fragment_qrscanner.view.*

import timber.log.Timber

class ScannerFragment : BaseFragment(), DecodeCallback, ErrorCallback {

    override val layoutId = R.layout.fragment_qrscanner

    private lateinit var treasureHuntViewModel: TreasureHuntViewModel

    /**
     * A null hint means the step has no hint; it selects the red hint colour and the "No hints
     * here" text.
     */
    private var hint: String? = null
    private var title: String? = null

    private lateinit var codeScanner: CodeScanner

    /**
     * The hint text is red only when there is no hint, which matches the placeholder text set in
     * onViewCreated.
     */
    override fun onThemeChanged(theme: Theme) {
        hint_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        if (hint == null) {
            hint_description.setTextColor(Color.RED)
            hint_description_long.setTextColor(Color.RED)
        } else {
            hint_description.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
            hint_description_long.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        }
        got_code_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        error_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    }

    /**
     * The scanner invokes this callback outside the UI thread, so the work is posted to
     * runOnUiThread. The text is split on "/". Only trailing empty segments are dropped. For
     * example, "a/b/" becomes ["a","b"] and gives Action("a","b"). "a/b/c" also gives
     * Action("a","b") because segments past the second are ignored. "abc" or "" gives Action()
     * with no values.
     */
    override fun onDecoded(result: Result) {
        activity?.let { fragmentActivity ->
            fragmentActivity.runOnUiThread {
                if (fragmentActivity is TreasureHuntActivity) {
                    val entries = result.text.split(QR_CODE_DELIMITER)
                    // Drop trailing empty segments
                    val last = entries.indexOfLast { it != "" }
                    // A last index of -1 means every segment was empty; this branch covers the
                    // input "", which splits to [""].
                    val entryValues = if (last < 0) emptyList() else entries.take(last + 1)

                    if (entryValues.size < 2) {
                        fragmentActivity
                                .processEvent(
                                        Action()
                                )
                    } else {
                        fragmentActivity
                                .processEvent(
                                        Action(entryValues[0], entryValues[1])
                                )
                    }
                }
            }
        }
    }


    /**
     * The toast must be shown on the UI thread, while the error is logged on whichever thread
     * reported it.
     */
    override fun onError(error: Exception) {
        activity?.runOnUiThread {
            Toast.makeText(context, "Failed to scan QR Code", Toast.LENGTH_LONG).show()
        }
        Timber.e(error)
    }

    /**
     * Taking the view model from the activity shares it with the activity and its other fragments.
     * If there is no activity, the field stays uninitialised, and setupViewModel skips observing
     * for the same reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        activity?.also {
            treasureHuntViewModel = ViewModelProviders.of(it).get(TreasureHuntViewModel::class.java)
        }

        setupViewModel()
    }

    private fun setupViewModel() {
        activity?.also {
            treasureHuntViewModel.index.observe(it, Observer { index ->
                if (index != null) {
                    if (index.isCompleted) {
                        // The completion event can arrive before onViewCreated has created the
                        // scanner, so the field is checked before it is released.
                        if (::codeScanner.isInitialized) {
                            codeScanner.releaseResources()
                        }
                    }
                }
            })

            treasureHuntViewModel.error.observe(it, Observer {
                if (isVisible) {
                    // A new error is shown only while no error is visible. Errors that arrive
                    // within the 3-second display window are dropped rather than queued.
                    if (requireView().error_text.visibility == View.GONE) {
                        requireView().error_text.visibility = View.VISIBLE
                        requireView().error_text.text = it

                        // This emits once after 3000 ms and hides the message on the main thread.
                        // The subscription is handed to bind.
                        val disposable = Completable.complete().delay(3000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    requireView().error_text.visibility = View.GONE
                                }
                        bind(disposable)
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // These arguments are the ones newInstance stores; a missing key leaves the field null.
        if (arguments != null) {
            hint = arguments?.getString(ARG_HINT)
            title = arguments?.getString(ARG_TITLE)
        }

        // Continuous scan mode means onDecoded can fire repeatedly while a code stays in view.
        codeScanner = CodeScanner(requireActivity(), requireView().scanner_view).apply {
            camera = CodeScanner.CAMERA_BACK
            formats = CodeScanner.TWO_DIMENSIONAL_FORMATS
            autoFocusMode = AutoFocusMode.CONTINUOUS
            scanMode = ScanMode.CONTINUOUS
            isAutoFocusEnabled = true
            isFlashEnabled = false

            decodeCallback = this@ScannerFragment
            errorCallback = this@ScannerFragment
        }

        requireView().toolbar_title.text = "Scan the code"

        if (hint == null) {
            requireView().hint_description.text = "No hints here"
        } else {
            // Hints longer than 80 characters go to the separate long view, so an 81-character
            // hint uses hint_description_long.
            if (hint!!.length > 80) {
                requireView().hint_description_long.visibility = View.VISIBLE
                requireView().hint_description_long.text = hint
            } else {
                requireView().hint_description.visibility = View.VISIBLE
                requireView().hint_description.text = hint
            }
        }

        if (title == null) {
            requireView().hint_title.text = "Hints for next step"
        } else {
            requireView().hint_title.text = title
        }
    }


    /**
     * Permission is requested on every resume. If it is granted, the preview starts. If it is
     * refused, this fragment is replaced in fragment_container by GrantPermissionFragment.
     */
    override fun onResume() {
        super.onResume()
        PermissionsApi.with(activity!!)
                .requestPermission(Manifest.permission.CAMERA)
                .subscribe(Consumer {
                    if (it.granted) {
                        codeScanner.startPreview()
                    } else {
                        fragmentManager!!.beginTransaction()
                                .replace(R.id.fragment_container,
                                        GrantPermissionFragment.newInstance(),
                                        GrantPermissionFragment.GRANT_PERMISSION_FRAGMENT_TAG)
                                .commit()
                    }
                }).also {
                    bind(it)
                }


    }

    /**
     * This pairs with startPreview in onResume, so the camera is freed whenever the fragment is
     * not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        codeScanner.releaseResources()
    }

    @OnClick(R.id.flash_button)
    fun toggleFlash() {
        with(requireView()) {
            // The flash is flipped, and the button icon is set to show the new state.
            if (codeScanner.isFlashEnabled()) {
                codeScanner.setFlashEnabled(false)
                flash_button.setImageDrawable(
                        ContextCompat.getDrawable(this@ScannerFragment.context!!, R.drawable.ic_flash_off_scanner))
            } else {
                codeScanner.setFlashEnabled(true)
                flash_button.setImageDrawable(
                        ContextCompat.getDrawable(this@ScannerFragment.context!!, R.drawable.ic_flash_on_scanner))
            }
        }

    }

    @OnClick(R.id.back_button)
    fun goBack() {
        // The back button finishes only a TreasureHuntActivity host; in any other host it does
        // nothing.
        if (activity is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).finish()
        }
    }

    companion object {
        const val SCANNER_FRAGMENT_TAG = "scannerFragmentTag"

        private const val QR_CODE_DELIMITER = "/"
        private const val ARG_HINT = "hint"
        private const val ARG_TITLE = "title"

        /**
         * Null hint or title values are stored as they are and read back as null, which selects
         * the default texts.
         */
        fun newInstance(hint: String?, title: String?): ScannerFragment {
            val args = Bundle()
            val fragment = ScannerFragment()
            args.putString(ARG_HINT, hint)
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}
