/*
 * Shows share buttons for a sketch image and records which network the user shared to before
 * returning to the treasure hunt. The image path comes in as a fragment argument; setViews runs
 * after view creation and on every resume. It hides the cards whose target is unavailable and
 * rearranges the rest around a guideline. Each click checks connectivity and then starts an
 * explicit send intent, a mail chooser or the Facebook share dialog. Results return through
 * onActivityResult or the Facebook callback, and both unlock the continue button. navigateToHunt
 * passes the recorded network on as an id.
 */
package com.alronex.usketch.ui.share

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatDelegate
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.alronex.usketch.R
import com.alronex.usketch.app.Cache
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import com.alronex.usketch.ui.treasure.mapper.SocialNetworks
import com.alronex.usketch.ui.treasure.mapper.getSocialNetworkId
import com.alronex.usketch.ui.treasure.mapper.getSocialNetworkName
import com.alronex.usketch.ui.treasure.utils.ConnectivityUtils
import kotlinx.android.synthetic.main.fragment_share.*
import java.io.File
import javax.inject.Inject

class ShareFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_share

    /**
     * Created in onCreate and tied to shareDialog; onActivityResult hands it every result whose
     * request code getSocialNetworkName does not recognise.
     */
    private var callbackManager: CallbackManager? = null
    private var shareDialog: ShareDialog? = null
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var imageUriString: String
    /**
     * Null until a share reports back; it is set by the Facebook callback or by handleShareResult
     * and becomes the network id sent to the hunt screen.
     */
    private var socialNetworkName: String? = null

    @Inject
    lateinit var cache: Cache

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both the dialog and the callback manager must exist before registerCallback below joins
        // them.
        shareDialog = ShareDialog(this)
        callbackManager = CallbackManager.Factory.create()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)

        shareDialog?.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            // Success and cancel are handled alike: either records Facebook as the network and
            // unlocks the continue button, so a cancelled share still allows moving on.
            override fun onSuccess(result: Sharer.Result?) {
                socialNetworkName = getString(R.string.share_facebook)
                enableHuntNavigation()
            }

            override fun onCancel() {
                socialNetworkName = getString(R.string.share_facebook)
                enableHuntNavigation()
            }

            override fun onError(error: FacebookException?) {
                error!!.printStackTrace()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // The PHOTO_URI argument is required, as set by newInstance; the !! throws if the fragment
        // was created without it.
        imageUriString = arguments?.getString(PHOTO_URI)!!

        setViews()
    }

    override fun onResume() {
        super.onResume()
        // Card visibility is worked out again on each resume, so an app installed or removed while
        // the fragment was paused changes which cards show.
        setViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        context?.let {
            // A non-empty name means the request code matches an intent started here with a
            // SocialNetworks ordinal; resultCode is not checked. An empty name sends the result to
            // callbackManager, which drives the Facebook callbacks registered in onCreate.
            val socialNetwork = it.getSocialNetworkName(requestCode)

            if (socialNetwork.isNotEmpty()) {
                handleShareResult(socialNetwork)
            } else {
                callbackManager!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun handleShareResult(socialNetwork: String) {
        enableHuntNavigation()
        socialNetworkName = socialNetwork
    }

    private fun enableHuntNavigation() {
        // This is the only place in this class that enables the continue button and sets it to
        // full opacity.
        continue_hunt.isEnabled = true
        continue_hunt.alpha = 1.0f
    }

    private fun navigateToHunt() {
        val intent = Intent(context, TreasureHuntActivity::class.java)

        // This stays null when no share has reported back, because socialNetworkName is then still
        // null.
        val socialNetworkId = socialNetworkName?.let { context?.getSocialNetworkId(it) }

        intent.putExtra(TreasureHuntActivity.EXTRA_SOCIAL_NETWORK_ID, socialNetworkId)

        // The flag is written before the activity starts; apply() saves it in the background.
        sharedPreferences.edit()
                .putBoolean(getString(R.string.key_untold_completed_sketch_flag), true)
                .apply()

        // CLEAR_TOP removes any activities above an existing TreasureHuntActivity in the task
        // instead of stacking a new copy on top.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onThemeChanged(theme: Theme) {
        // Each share label takes its top icon from a theme attribute; the !! calls require an
        // attached activity.
        sharePhotoTextImage.setImageResource(theme.getDrawableId(R.attr.shareLogo))

        shareFacebookText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(activity!!, theme.getDrawableId(R.attr.shareFacebookIcon)),
                null,
                null)

        shareTwitterText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(activity!!, theme.getDrawableId(R.attr.shareTwitterIcon)),
                null,
                null)

        shareFlickrText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(activity!!, theme.getDrawableId(R.attr.shareFlickrIcon)),
                null,
                null)

        shareInstagramText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(activity!!, theme.getDrawableId(R.attr.shareInstagramIcon)),
                null,
                null)

        shareMailText.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(activity!!, theme.getDrawableId(R.attr.shareMailIcon)),
                null,
                null)

        photoSavedText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        shareInfoText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
    }

    private fun showNoNetworkConnectivityWarning() {
        // This expects the host activity to contain shareContainer as a ConstraintLayout; the cast
        // throws otherwise.
        Snackbar.make(activity?.findViewById(R.id.shareContainer) as ConstraintLayout, getString(R.string.no_internet_warning_message), Snackbar.LENGTH_SHORT).show()
    }

    @OnClick(R.id.continue_hunt)
    fun continueTreasureHunt(){
        navigateToHunt()
    }

    @OnClick(R.id.shareFacebookCard)
    fun onClickFacebook() {
        // Every share button checks the network first; offline, it only shows the snackbar.
        if (ConnectivityUtils.connectedToNetwork(context!!)) {
            // The bitmap loads asynchronously, so the dialog is built and shown in onResourceReady
            // after this method has returned.
            Glide.with(context!!).asBitmap().load(imageUriString).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap,
                                             transition: Transition<in Bitmap>?) {
                    val sharePhoto = SharePhoto.Builder()
                            .setBitmap(resource)
                            .build()
                    val sharePhotoContent = SharePhotoContent.Builder()
                            .addPhoto(sharePhoto)

                    // This is the same condition that adds EXTRA_TEXT in createSendIntent and
                    // switches to the treasure-hunt layout in setViews.
                    if (isUntoldExperienceEnabled() && navigatedFromTreasureHunt()) {
                        sharePhotoContent.setShareHashtag(ShareHashtag.Builder().setHashtag(SHARE_HASHTAG).build())
                    }

                    // If the dialog cannot show photo content, nothing appears; setViews already
                    // hides this card in that case.
                    if (ShareDialog.canShow(SharePhotoContent::class.java)) {
                        shareDialog?.show(sharePhotoContent.build())
                    }
                }
            })
            cache.clearCache()
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    @OnClick(R.id.shareTwitterCard)
    fun onClickTwitter() {
        if (ConnectivityUtils.connectedToNetwork(context!!)) {
            // A share starts only if the Twitter composer activity is found; if it is not, no
            // activity starts, but the cache is still cleared.
            shareToTwitterExplicitIntents()
            cache.clearCache()
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    @OnClick(R.id.shareFlickrCard)
    fun onClickFlickr() {
        if (ConnectivityUtils.connectedToNetwork(context!!)) {
            shareToFlickrExplicitIntent()
            cache.clearCache()
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    @OnClick(R.id.shareInstagramCard)
    fun onClickInstagram() {
        if (ConnectivityUtils.connectedToNetwork(context!!)) {
            // The Instagram intent uses the generic image type and starts only if Instagram's
            // share handler accepts it.
            createInstagramIntent(TYPE_IMAGE, imageUriString)
            cache.clearCache()
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    @OnClick(R.id.shareMailCard)
    fun onClickMail() {
        if (ConnectivityUtils.connectedToNetwork(context!!)) {
            // A chooser lets the user pick the mail app; MAIL_CODE's ordinal as request code lets
            // onActivityResult record the share.
            startActivityForResult(Intent.createChooser(createSendIntent(TYPE_TEXT_PLAIN, imageUriString),
                    getString(R.string.share_choose_email_app)), SocialNetworks.MAIL_CODE.ordinal)
            cache.clearCache()
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    private fun setViews() {

        // The treasure-hunt variant replaces the info text and background and shows the continue
        // button with a right arrow; nothing here sets it back.
        if (isUntoldExperienceEnabled() && navigatedFromTreasureHunt()) {
            shareInfoText.text = getString(R.string.share_info_treasure_hunt)

            val untoldBackground = ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_right)
            // setCompoundDrawables uses the drawable's bounds as given, so they are first set to
            // its intrinsic size.
            untoldBackground?.setBounds(0, 0, untoldBackground.intrinsicWidth, untoldBackground.intrinsicHeight)
            continue_hunt.setCompoundDrawables(null, null, untoldBackground, null)
            shareContainer.background = ContextCompat.getDrawable(context!!, R.drawable.background_treasure_hunt)

            continue_hunt.visibility = View.VISIBLE
        }

        val isFacebookCard: Boolean
        // Facebook depends on the SDK reporting that photo content can be shown, not on an
        // installed package.
        if (!ShareDialog.canShow(SharePhotoContent::class.java)) {
            isFacebookCard = false
            shareFacebookCard.visibility = View.GONE
        } else {
            isFacebookCard = true
            shareFacebookCard.visibility = View.VISIBLE
        }

        val isTwitterCard: Boolean
        // The Twitter, Flickr and Instagram cards show only when that app's package is installed.
        if (!isAppInstalled(TWITTER_APP_PACKAGE)) {
            isTwitterCard = false
            shareTwitterCard.visibility = View.GONE
        } else {
            isTwitterCard = true
            shareTwitterCard.visibility = View.VISIBLE
        }

        val isFlickrCard: Boolean
        if (!isAppInstalled(FLICKR_APP_PACKAGE)) {
            isFlickrCard = false
            shareFlickrCard.visibility = View.GONE
        } else {
            isFlickrCard = true
            shareFlickrCard.visibility = View.VISIBLE
        }

        val isInstagramCard: Boolean
        if (!isAppInstalled(INSTAGRAM_APP_PACKAGE)) {
            isInstagramCard = false
            shareInstagramCard.visibility = View.GONE
        } else {
            isInstagramCard = true
            shareInstagramCard.visibility = View.VISIBLE
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(shareContainer)

        // Default arrangement under the info text: Flickr ends at the guideline (left column),
        // Instagram starts at it (right column), and mail is tied to the guideline on both sides,
        // which centres it.
        val flickrCardParams = shareFlickrCard.layoutParams as ConstraintLayout.LayoutParams
        flickrCardParams.topToBottom = shareInfoText.id
        flickrCardParams.endToStart = guideline.id
        // Clearing Flickr's start and Instagram's end leaves each card anchored to the guideline
        // on one side only.
        constraintSet.clear(shareFlickrCard.id, ConstraintSet.START)
        shareFlickrCard.requestLayout()

        val instagramCardParams = shareInstagramCard.layoutParams as ConstraintLayout.LayoutParams
        instagramCardParams.topToBottom = shareInfoText.id
        instagramCardParams.startToEnd = guideline.id
        constraintSet.clear(shareInstagramCard.id, ConstraintSet.END)
        shareInstagramCard.requestLayout()

        val mailCardParams = shareMailCard.layoutParams as ConstraintLayout.LayoutParams
        mailCardParams.topToBottom = shareInfoText.id
        mailCardParams.endToStart = guideline.id
        mailCardParams.startToEnd = guideline.id
        shareMailCard.requestLayout()

        constraintSet.applyTo(shareContainer)

        // Reposition the remaining cards depending on which share options are visible
        if (!isFacebookCard && !isTwitterCard && !isFlickrCard && isInstagramCard
                || !isFacebookCard && !isFlickrCard && !isInstagramCard && isTwitterCard
                || !isFacebookCard && isTwitterCard && isFlickrCard && isInstagramCard
                || !isFlickrCard && isFacebookCard && isTwitterCard && isInstagramCard) {

            // In this first group, mail goes below Flickr in the left column. Example: Facebook
            // unavailable and only Instagram installed gives false, false, false, true, which
            // matches the first line.
            val params = shareMailCard.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = shareFlickrCard.id
            moveMailCardToLeft(params)

        } else if (!isFacebookCard && !isTwitterCard && !isInstagramCard && isFlickrCard
                || !isTwitterCard && !isFlickrCard && !isInstagramCard && isFacebookCard
                || !isTwitterCard && isFacebookCard && isFlickrCard && isInstagramCard
                || !isInstagramCard && isFacebookCard && isTwitterCard && isFlickrCard) {

            // In this second group, mail goes below Instagram in the right column. Example:
            // Facebook, Flickr and Instagram visible without Twitter matches the third line.
            val params = shareMailCard.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = shareInstagramCard.id
            moveMailCardToRight(params)

        } else if (!isFacebookCard && isTwitterCard && !isFlickrCard && isInstagramCard) {
            // When only Twitter and Instagram are visible, Instagram moves to the left column
            // under the info text, with its start constraint cleared.
            val params = shareInstagramCard.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = shareInfoText.id
            params.endToStart = guideline.id
            shareInstagramCard.requestLayout()

            val newConstraintSet = ConstraintSet()
            newConstraintSet.clone(shareContainer)
            newConstraintSet.clear(shareInstagramCard.id, ConstraintSet.START)
            newConstraintSet.applyTo(shareContainer)

        } else if (isFacebookCard && !isTwitterCard && isFlickrCard && !isInstagramCard) {
            // When only Facebook and Flickr are visible, Flickr moves to the right column, and
            // mail goes below Facebook, keeping its centred guideline constraints.
            val params = shareFlickrCard.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = shareInfoText.id
            params.startToEnd = guideline.id
            shareFlickrCard.requestLayout()

            val newConstraintSet = ConstraintSet()
            newConstraintSet.clone(shareContainer)
            newConstraintSet.clear(shareFlickrCard.id, ConstraintSet.END)
            newConstraintSet.applyTo(shareContainer)

            val mailCardParam = shareMailCard.layoutParams as ConstraintLayout.LayoutParams
            mailCardParam.topToBottom = shareFacebookCard.id
            shareMailCard.requestLayout()
        } else {
            // Any other mix lands here with mail below Flickr, centred on the guideline. Example:
            // all four true, or all four false, fails every condition above.
            val params = shareMailCard.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = shareFlickrCard.id
            params.endToStart = guideline.id
            params.startToEnd = guideline.id
            shareMailCard.requestLayout()
        }
    }

    private fun isAppInstalled(appPackage: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a missing package, which becomes
            // false. With no attached activity, packageManager is null, the lookup is skipped and
            // true is returned.
            val packageManager = activity?.packageManager
            packageManager?.getPackageInfo(appPackage, 0)
            true
        } catch (exp: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun moveMailCardToLeft(params: ConstraintLayout.LayoutParams) {
        // endToStart puts the card left of the guideline. Clearing START in a set cloned from the
        // container drops the start anchor, so only this side holds.
        params.endToStart = guideline.id
        shareMailCard.requestLayout()

        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(shareContainer)
        newConstraintSet.clear(shareMailCard.id, ConstraintSet.START)
        newConstraintSet.applyTo(shareContainer)
    }

    private fun moveMailCardToRight(params: ConstraintLayout.LayoutParams) {
        // This mirrors moveMailCardToLeft: startToEnd puts the card right of the guideline, and
        // END is cleared.
        params.startToEnd = guideline.id
        shareMailCard.requestLayout()

        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(shareContainer)
        newConstraintSet.clear(shareMailCard.id, ConstraintSet.END)
        newConstraintSet.applyTo(shareContainer)
    }

    private fun shareToTwitterExplicitIntents() {
        // queryIntentActivities lists every activity that accepts this send intent, and only
        // Twitter's composer class in Twitter's package is kept. The !! throws when no activity is
        // attached.
        val sendIntent = createSendIntent(TYPE_IMAGE, imageUriString)
        activity?.packageManager?.queryIntentActivities(sendIntent, 0)!!
                .filter { info ->
                    TWITTER_UPLOAD_ACTIVITY == info.activityInfo.name
                            && TWITTER_APP_PACKAGE == info.activityInfo.packageName
                }
                .forEach { info ->
                    sendIntent.component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    // The result comes back to onActivityResult under TWITTER_CODE's ordinal,
                    // where it is recorded as a Twitter share.
                    startActivityForResult(sendIntent, SocialNetworks.TWITTER_CODE.ordinal)
                    return/*break out of loop once we've found the activity*/
                }
    }

    private fun shareToFlickrExplicitIntent() {
        val sendIntent = createSendIntent(TYPE_IMAGE_JPEG, imageUriString)
        activity?.packageManager?.queryIntentActivities(sendIntent, 0)!!
                .filter { info ->
                    FLICKR_UPLOAD_ACTIVITY == info.activityInfo.name
                            && FLICKR_APP_PACKAGE == info.activityInfo.packageName
                }
                .forEach { info ->
                    sendIntent.component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    startActivityForResult(sendIntent, SocialNetworks.FLICKR_CODE.ordinal)
                    return /*break out of loop once we've found the activity*/
                }
    }

    private fun createInstagramIntent(type: String, mediaPath: String) {
        // If Instagram's share handler is not among the matching activities, the forEach runs zero
        // times and no activity starts.
        val sendIntent = createSendIntent(type, mediaPath)
        activity?.packageManager?.queryIntentActivities(sendIntent, 0)!!
                .filter { info ->
                    INSTAGRAM_UPLOAD_ACTIVITY == info.activityInfo.name
                            && INSTAGRAM_APP_PACKAGE == info.activityInfo.packageName
                }
                .forEach { info ->
                    sendIntent.component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    startActivityForResult(sendIntent, SocialNetworks.INSTAGRAM_CODE.ordinal)
                    return /*break out of loop once we've found the activity*/
                }
    }

    /**
     * A leading "file:" prefix is cut: "file:/sdcard/a.jpg" becomes
     * "/sdcard/a.jpg". FileProvider throws IllegalArgumentException for a path outside its
     * configured roots.
     */
    private fun getUriFromFilePath(filePath: String): Uri {
        var path = filePath
        if (path.startsWith(PREFIX_FILE)) {
            path = path.substring(PREFIX_FILE.length)
        }

        val newFile = File(path)
        // The authority must match a FileProvider declared for the app, or getUriForFile throws;
        // context must be attached.
        return FileProvider.getUriForFile(context!!, FILE_PROVIDER, newFile)
    }

    private fun createSendIntent(intentType: String, mediaPath: String): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            // The path is converted before anything else, so a path outside the provider's roots
            // throws here and no intent is returned.
            val fileUri = getUriFromFilePath(mediaPath)
            type = intentType
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }

        // EXTRA_TEXT carries the hashtag only in the treasure-hunt case, matching the hashtag
        // onClickFacebook adds to the Facebook photo.
        if (isUntoldExperienceEnabled() && navigatedFromTreasureHunt()) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, SHARE_HASHTAG)
        }

        return sendIntent
    }

    companion object {

        /**
         * This key is shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        private const val PHOTO_URI = "photo_uri"

        private const val TYPE_IMAGE = "image/*"

        private const val TYPE_IMAGE_JPEG = "image/jpeg"

        private const val TYPE_TEXT_PLAIN = "plain/text"

        private const val TWITTER_APP_PACKAGE = "com.twitter.android"

        private const val TWITTER_UPLOAD_ACTIVITY = "com.twitter.composer.ComposerActivity"

        private const val FLICKR_APP_PACKAGE = "com.yahoo.mobile.client.android.flickr"

        private const val FLICKR_UPLOAD_ACTIVITY = "com.yahoo.mobile.client.android.flickr.activity.FilterUploadActivity"

        private const val INSTAGRAM_APP_PACKAGE = "com.instagram.android"

        private const val INSTAGRAM_UPLOAD_ACTIVITY = "com.instagram.share.handleractivity.ShareHandlerActivity"

        private const val FILE_PROVIDER = "com.alronex.usketch.provider"

        private const val PREFIX_FILE = "file:"

        private const val SHARE_HASHTAG = "#TechisMagic"

        /**
         * This stores the photo path under PHOTO_URI; a fragment made with the plain constructor
         * lacks it, and onViewCreated would throw.
         */
        fun newInstance(photoUri: String): ShareFragment {
            val args = Bundle()
            args.putString(PHOTO_URI, photoUri)
            val fragment = ShareFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
