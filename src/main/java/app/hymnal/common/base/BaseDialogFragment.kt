package app.hymnal.common.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's dialog destinations: a bottom sheet. */
open class BaseDialogFragment : BottomSheetDialogFragment()
