/*
 * Hosts the app's single-activity UI. It inflates the data-bound main layout, connects view models
 * to it, and handles clicks from the layout for navigation, menus, store links and sharing. Most
 * navigation goes through the main nav host; when the layout also holds a second nav host,
 * sendMessage uses that one instead. Lifecycle-bound coroutines show or hide the second pane
 * according to the loading flow and start update checks, one of which attaches a Realtime Database
 * listener that onDestroy removes. The menu handlers share the bottom-sheet behavior and binding
 * set in onCreate, so they depend on onCreate having finished.
 */
package com.quamenex.baptisthymnals.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.TransitionManager
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.quamenex.baptisthymnals.R
import app.brinetix.viewmodel.HymnViewModel
import app.brinetix.viewmodel.DetailsViewModel
import app.hymnal.common.main.FragmentType
import app.hymnal.common.coroutines.UpdateCheck
import app.hymnal.common.coroutines.UpdateCheckListener
import app.hymnal.common.databinding.ActivityMainBinding
import app.hymnal.common.viewmodel.MainViewModel
import app.posts.PostViewModel
import app.settings.SettingsViewModel
import app.hymnal.common.animateVisibility
import app.hymnal.common.closeApplication
import app.hymnal.common.setViewVisibility
import app.hymnal.common.show
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private val postViewModel: PostViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()
    private val viewModel: HymnViewModel by viewModels()
    private val hymnDetailsViewModel: DetailsViewModel by viewModels()

    /**
     * Public lateinit, first assigned in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Every lifecycle call on adView uses a safe call, so these calls do nothing while it is null.
     */
    private var adView: AdView? = null
    private lateinit var bottomMenuBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * Non-null only when the inflated layout contains the second nav host; sendMessage chooses its
     * NavController from this.
     */
    private var secondNavHostView: View? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before the findViewById lookup below, because that lookup
        // searches the inflated hierarchy.
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_main)

        // Only the tablet layout contains the second nav host
        mainViewModel.isTablet.value = findViewById<View>(R.id.nav_host_fragment_main_two) != null


        binding.headerViewModel = viewModel
        binding.listViewModel = hymnDetailsViewModel
        binding.mainViewModel = mainViewModel
        // With a lifecycle owner, LiveData bound in the layout pushes updates to views while this
        // activity is active.
        binding.lifecycleOwner = this

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // Get a reference to the Navigation Controller
        navController = navHostFragment.navController

        val graph = navController.graph
        // start with the graph itself
        var tmpDestination: NavDestination = graph
        // descend the nested graphs to get the real start destination
        while (tmpDestination is NavGraph) {
            tmpDestination = tmpDestination.findNode(tmpDestination.startDestinationId)!!
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless the container's parent
        // is a CoordinatorLayout and the container uses a BottomSheetBehavior; all the menu
        // open/close handlers drive this one instance.
        bottomMenuBehavior = BottomSheetBehavior.from(binding.bottomMainMenu.bottomMenuContainer)

        // launchWhenStarted keeps the block suspended until the activity reaches at least STARTED.
        lifecycleScope.launchWhenStarted {
            UpdateCheck.prepare(this@MainActivity)
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        FirebaseMessaging.getInstance().subscribeToTopic("baptist")

// After a one-second wait, each loadingFlow value sets the second pane: true hides it (GONE),
// false shows it. secondLayout is nullable, and the safe call skips layouts that lack it.
lifecycleScope.launchWhenStarted {
    delay(1000)
    mainViewModel.loadingFlow.collect { isLoading ->
        if (isLoading) {
            binding.secondLayout?.setViewVisibility(View.GONE)
        } else {
            binding.secondLayout?.setViewVisibility(View.VISIBLE)
        }

    }

}


        // collect handles values one at a time, so each value waits ten seconds before it is acted
        // on; only true values start checkForUpdate.
        lifecycleScope.launch {
            viewModel.checkUpdateFlow.collect { shouldCheck ->
                delay(10000)
                if (shouldCheck) {
                    checkForUpdate()
                }
            }
        }

        // Unlike the prepare call above, this uses plain launch, so it starts at once rather than
        // waiting for STARTED.
        lifecycleScope.launch {
            UpdateCheck.run(this@MainActivity)
        }
        secondNavHostView = findViewById(R.id.nav_host_fragment_main_two)
    }

    /**
     * Held so that checkForUpdate attaches at most one listener and onDestroy can detach that same
     * instance.
     */
    private var updateListener: UpdateCheckListener? = null

    private fun checkForUpdate() {
        val databaseFirebase = FirebaseDatabase.getInstance()
        val updateReference = databaseFirebase.getReference("baptist").child("updateCheck")
        // A value listener receives the current value of baptist/updateCheck and then every later
        // change. It is attached once and removed when the activity is destroyed.
        if (updateListener == null) updateListener = UpdateCheckListener(this).also { updateReference.addValueEventListener(it) }
    }


    override fun onDestroy() {
        // Rebuilds the same baptist/updateCheck path used in checkForUpdate; removeEventListener
        // only detaches a listener from the reference it was added to.
        updateListener?.let { FirebaseDatabase.getInstance().getReference("baptist").child("updateCheck").removeEventListener(it) }
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()

    }

    /**
     * Returns the first child fragment of the main nav host, or null if the host is missing;
     * first() throws NoSuchElementException when that host has no child fragments.
     */
    fun getCurrentFragment(): Fragment? {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
        return navHostFragment?.childFragmentManager?.fragments?.first()
    }

    /**
     * fragmentType is set before navigating so observers of mainViewModel see the all-hymns type.
     * The outgoing fragment gets a forward Z-axis exit and a backward Z-axis reenter, each 900 ms,
     * before navigate runs, so both apply to this navigation and to the return.
     */
    fun openAllBrinetixFragment(view: View) {
        mainViewModel.fragmentType.value = FragmentType.FRAGMENT_ALLHYMNS

        closeMainMenu(view)
        getCurrentFragment()?.apply {
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                duration = 900
            }
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                duration = 900
            }
        }
        navController.navigate(R.id.fragmentBrinetix)
    }
    /**
     * Same transition pattern as openAllBrinetixFragment, but it leaves fragmentType unchanged.
     */
    fun openFavouritesFragment(view: View) {
        closeMainMenu(view)
        getCurrentFragment()?.apply {
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                duration = 900
            }
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                duration = 900
            }
        }
        navController.navigate(R.id.fragmentFav)
    }

    fun openHistory(view: View) {
        closeMainMenu(view)
        getCurrentFragment()?.apply {
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                duration = 900
            }
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                duration = 900
            }
        }
        navController.navigate(R.id.fragmentHistory)
    }
    fun openSearchFragment(view: View) {
        closeMainMenu(view)
        getCurrentFragment()?.apply {
            exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                duration = 900
            }
            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                duration = 900
            }
        }
        navController.navigate(R.id.searchFragment)
    }

    /**
     * Ignored while the splash screen is the current destination. Otherwise it runs view.show(),
     * marks the blog type and navigates with the same Z-axis transitions. It does not collapse the
     * bottom menu.
     */
    fun openBlogFragment(view: View) {

        val currentDestination = navController.currentDestination
        if (currentDestination?.id != R.id.splashFragment) {
            lifecycleScope.launch {
                view.show()
            }
            mainViewModel.fragmentType.value = FragmentType.FRAGMENT_BLOG

            getCurrentFragment()?.apply {
                exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
                    duration = 900
                }
                reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
                    duration = 900
                }
            }
            navController.navigate(R.id.fragmentPosts)
        }
    }


    /**
     * Navigates without setting transitions on the current fragment.
     */
    fun openDonateFragment(view: View) {
        closeMainMenu(view)
        navController.navigate(R.id.DFragmentDonate)
    }

    fun openExtrasFragment(view: View) {
    }

    /**
     * Hides the notification card and option menu first, so they do not stay over the About
     * screen.
     */
    fun openAboutFragment(view: View) {
        hideNotificationAndMenu()
        navController.navigate(R.id.DFragmentAbout)
    }

    fun openSettings(view: View) {
        hideNotificationAndMenu()
        navController.navigate(R.id.DFragmentSettings)
    }

    fun openBibleFragment(view: View) {
    }

    fun openCommunionFragment(view: View) {
    }

    /**
     * menuConn is set to GONE first so that animateVisibility, after the sheet expands, reveals it
     * from a hidden state.
     */
    fun openMainMenu(view: View) {
        lifecycleScope.launch {
            view.show()
        }
        binding.bottomMainMenu.menuConn.visibility = View.GONE
        lifecycleScope.launch {
            bottomMenuBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            binding.bottomMainMenu.menuConn.animateVisibility(View.VISIBLE)
        }
    }

    /**
     * The container transform morphs the option menu card into notifCardview.
     * beginDelayedTransition must run before notifCardview becomes VISIBLE so the transition
     * records the start state and animates the change.
     */
    fun openOptionMenu(view: View) {
        lifecycleScope.launch {
            view.show()
        }
        binding.menuParent.visibility = View.VISIBLE


        val transform =
            MaterialContainerTransform().also {
                it.startView = binding.optionMenu.cardView
                it.endView = binding.notifCardview
                it.scrimColor = Color.TRANSPARENT
                it.startElevation = 50f
                it.addTarget(binding.notifCardview)

            }
        TransitionManager.beginDelayedTransition(binding.mainLayout, transform)
        binding.notifCardview.visibility = View.VISIBLE

    }

    /**
     * notifCardview becomes INVISIBLE and keeps its layout space, while menuParent becomes GONE
     * and takes none.
     */
    private fun hideNotificationAndMenu() {
        binding.notifCardview.visibility = View.INVISIBLE
        binding.menuParent.setViewVisibility(View.GONE)

    }

    fun closeMainMenu(view: View) {

        bottomMenuBehavior.state =
            BottomSheetBehavior.STATE_COLLAPSED
    }

    fun emptyClick(view: View) {
    }

    /**
     * Tries the market: scheme first. If no app handles it, ActivityNotFoundException leads to the
     * same listing on the web URL.
     */
    fun reviewApp(view: View) {

        closeMainMenu(view)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    fun moreApp(view: View) {
        closeMainMenu(view)
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
        )
        startActivity(webIntent)
    }


    /**
     * The chooser lets the user pick any app that accepts plain text; the link is built from this
     * app's package name.
     */
    fun shareApp(view: View) {
        hideNotificationAndMenu()
        val playStoreLink =
            "Hello Friend, download Baptist Hymnal app on PlayStore. use the link below \n https://play.google.com/store/apps/details?id=$packageName"

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, "Download: Baptist Hymnal")
        intent.putExtra(Intent.EXTRA_TEXT, playStoreLink)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, "Share: Baptist Hymnal"))
    }

    fun exitApp(view: View) {

        hideNotificationAndMenu()
        closeApplication(this)
    }

    fun closeMenu(view: View) {

        hideNotificationAndMenu()

    }

    /**
     * On layouts with a second nav host the message screen opens in that pane through its own
     * destination id; otherwise it opens in the main host.
     */
    fun sendMessage(view: View) {
        closeMainMenu(view)
        if (secondNavHostView == null) {
            navController.navigate(R.id.sendMessageFragment)
        } else {
            Navigation.findNavController(secondNavHostView!!)
                .navigate(R.id.sendMessageFragment2)
        }

    }

    // Builds the plain-text version of the current post for sharing
    private fun buildShareText(shareBody: String?, postType: Long?): String {
        // Only the listed tags are removed, matched exactly and case-sensitively, and only a
        // doubled <br/><br/> becomes a blank line. Example: "<b>Grace</b><br/><br/>Amen" becomes
        // "Grace\n\nAmen", while a single <br/> or <p> stays. A null body stays null.
        var shareBody = shareBody
        shareBody = shareBody
            ?.replace("<b>", "")
            ?.replace("</b>", "")
            ?.replace("<i>", "")
            ?.replace("</i>", "")
            ?.replace("<u>", "")
            ?.replace("</u>", "")
            ?.replace("<br/><br/>", "\n\n")

        // A post with no link ends with the configured source text from settings; otherwise the
        // footer is a dashed line, then "Source:" and the post link.
        var bottomBody: String?
        if (postViewModel.selectedPost.value?.link.isNullOrEmpty() || postViewModel.selectedPost.value?.link == "") {
            bottomBody = settingsViewModel.sourceTextLiveData.value
        } else {
            bottomBody =
                """-------- 
 Source:
 ${postViewModel.selectedPost.value?.link}"""
        }
        var shareText: String
        // Post type 1 gets a "Daily Reflection" header with date, title and Bible passage; every
        // other type gets only title and body. Any null part, including a null body, is
        // concatenated as the text "null".
        if (postType == 1L) {
            shareText =
                "Daily Reflection" + " \n" + postViewModel.selectedPost.value?.date + " \n\n" +
                        postViewModel.selectedPost.value?.title + " \n" + postViewModel.selectedPost.value?.biblePassage + " \n" +
                        shareBody + " \n" + bottomBody
        } else {
            shareText = "" + postViewModel.selectedPost.value?.title + " \n\n" + shareBody + " \n" + bottomBody

        }

        return shareText


    }


    /**
     * Builds the text with buildShareText; the subject is the post title only for post type 2, and
     * "Daily Reflection" for every other type, including null.
     */
    fun share(view: View) {
        val postType: Long? = postViewModel.selectedPost.value?.postType
        var title: String? = postViewModel.selectedPost.value?.title
        val shareText: String? = buildShareText(postViewModel.selectedPost.value?.body, postType)
        val shareSub =
            when (postType) {
                2L -> title
                else -> "Daily Reflection"
            }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        intent.putExtra(Intent.EXTRA_TEXT, shareText)

        val mFirebaseAnalytics: FirebaseAnalytics
        val appContext: Context? = this.applicationContext
        // The analytics event is logged before the chooser opens, so it records the share tap
        // whatever the user picks.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DR_allShare")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DR_allShare")
        if (appContext != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }


        startActivity(Intent.createChooser(intent, "Share Post"))

    }

    fun whatsAppShare(view: View) {

        val postType: Long? = postViewModel.selectedPost.value?.postType
        val shareText: String? = buildShareText(postViewModel.selectedPost.value?.body, postType)

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                // Uri.encode percent-encodes spaces, newlines and reserved characters, so the
                // whole share text fits into the single text query parameter.
                val uri = "whatsapp://send?text=" + Uri.encode(shareText)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            } catch (ex: Exception) {
                Toast.makeText(
                    this@MainActivity,
                    "Error: It seems you dont have whatsApp on your device", Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Logged after the share attempt whatever its outcome, including when the toast was shown.
        val mFirebaseAnalytics: FirebaseAnalytics
        val appContext: Context? = this.applicationContext
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DR_WhatsAppShare")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DR_WhatsAppShare")
        if (appContext != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }
}
