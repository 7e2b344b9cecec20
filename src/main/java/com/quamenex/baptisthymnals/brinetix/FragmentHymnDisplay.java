/*
 * Shows one hymn with playback, seek, share, save and bottom-sheet controls, wiring a data-bound
 * layout to seven view models that are all looked up lazily through HymnDisplayStoreProvider and
 * HymnDisplayFactoryProvider. onCreate sets a 400 ms container-transform enter transition.
 * onCreateView inflates the binding, hands it the view models and starts the first coroutines.
 * onViewCreated then installs click and seek listeners and further lifecycle-scoped coroutines, so
 * it relies on binding having been set first. onActivityResult writes the current hymn as text
 * into a document the user picked, and onPause clears the shared visibility flag and pauses
 * playback.
 */
package com.quamenex.baptisthymnals.brinetix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.transition.Transition;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.transition.MaterialContainerTransform;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ViewAnimations;
import app.hymnal.core.databinding.FragmentDisplayBinding;
import app.hymnal.core.extras.ExtrasViewModel;
import app.hymnal.core.history.HymnDisplayState;
import app.hymnal.core.brinetix.BindingCoroutine;
import app.hymnal.core.brinetix.DisplayCoroutine;
import app.hymnal.core.brinetix.HymnCoroutine;
import app.hymnal.core.brinetix.HymnListAdapter;
import app.hymnal.core.brinetix.HymnSeekListener;
import app.hymnal.core.brinetix.InfoClickListener;
import app.hymnal.core.brinetix.LoadCoroutine;
import app.hymnal.core.brinetix.NextClickListener;
import app.hymnal.core.brinetix.ObserveCoroutine;
import app.hymnal.core.brinetix.ObserveSettingsCoroutine;
import app.hymnal.core.brinetix.PlayClickListener;
import app.hymnal.core.brinetix.SeekBarChangeListener;
import app.hymnal.core.brinetix.ShareClickListener;
import app.brinetix.coroutines.SubscribersCoroutineKt;
import g.a.a.m.model.HymnEntry;
import app.brinetix.viewmodel.DetailsViewModel;
import app.brinetix.viewmodel.HymnDisplayViewModel;
import app.brinetix.viewmodel.HymnViewModel;
import app.settings.SettingsViewModel;
import app.hymnal.core.shared.SharedViewModel;

import java.io.FileOutputStream;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FragmentHymnDisplay extends Fragment implements HymnListAdapter.OnHymnClickListener {

  /**
   * This class only reads it: onPause pauses it when it is non-null.
   */
  public MediaPlayer player;
  /**
   * ViewModelLazy resolves the model on the first getValue and caches it, so each pair of
   * providers runs at most once per field, and only when first read, which must be after the
   * fragment is attached because the providers call requireActivity.
   */
  public final Lazy<HymnViewModel> hymnViewModel;
  public final Lazy<SharedViewModel> sharedViewModel;

  /**
   * Every view model here comes from the activity's store and default factory, so it is shared
   * with other fragments of that activity.
   * Each store index n is paired with factory index n + 1 wrapping to 0; every index returns the
   * same objects, so the pairing has no effect.
   */
  public FragmentHymnDisplay() {
    // The store keys each model by its class, so every lookup of HymnViewModel against this
    // activity's store gets the same instance.
    hymnViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HymnViewModel.class),
        new HymnDisplayStoreProvider(2, this), new HymnDisplayFactoryProvider(3, this));
    sharedViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SharedViewModel.class),
        new HymnDisplayStoreProvider(3, this),
        new HymnDisplayFactoryProvider(4, this));
    hymnDisplayState = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HymnDisplayState.class),
        new HymnDisplayStoreProvider(4, this),
        new HymnDisplayFactoryProvider(5, this));
    settingsViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SettingsViewModel.class),
        new HymnDisplayStoreProvider(5, this),
        new HymnDisplayFactoryProvider(6, this));

    this.detailsViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(DetailsViewModel.class), new HymnDisplayStoreProvider(6, this),
        new HymnDisplayFactoryProvider(0, this));

    this.extrasViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ExtrasViewModel.class), new HymnDisplayStoreProvider(0, this),
        new HymnDisplayFactoryProvider(1, this));

    this.hymnDisplayViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HymnDisplayViewModel.class), new HymnDisplayStoreProvider(1, this),
        new HymnDisplayFactoryProvider(2, this));

  }

  /**
   * Static accessor that forces the lazy lookup on first call, so it must not be used before the
   * fragment is attached.
   */
  public static final DetailsViewModel getDetailsViewModel(FragmentHymnDisplay display) {
    return display.detailsViewModel.getValue();
  }

  public boolean isPaused;

  public final Lazy<HymnDisplayViewModel> hymnDisplayViewModel;

  /**
   * Taken from the bottom-option layout in onCreateView; it stays null until then.
   */
  public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

  /**
   * Assigned in onCreateView; onViewCreated and onActivityResult dereference it without a null
   * check, so both need the view to exist.
   */
  public FragmentDisplayBinding binding;

  /**
   * onActivityResult handles results only when they carry this code. Any request whose result should be saved
   * must use 99.
   */
  public final int requestCode = 99;

  /**
   * Same first-call rule as getDetailsViewModel: the lookup needs an attached fragment.
   */
  public static final HymnDisplayViewModel getHymnDisplayViewModel(FragmentHymnDisplay display) {
    return display.hymnDisplayViewModel.getValue();
  }

  /**
   * Returns the field as is, so the result is null before onCreateView has run.
   */
  public static final FragmentDisplayBinding getBinding(FragmentHymnDisplay display) {
    return display.binding;
  }

  public final Lazy<ExtrasViewModel> extrasViewModel;

  public final Lazy<DetailsViewModel> detailsViewModel;

  public final Lazy<HymnDisplayState> hymnDisplayState;

  public final Lazy<SettingsViewModel> settingsViewModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Fails at once, naming the parameter, when inflater is null.
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    ViewDataBinding fragmentBinding = DataBindingUtil
            .inflate(inflater, com.quamenex.baptisthymnals.R.layout.fragment_display, container, false);
    Intrinsics.checkNotNullExpressionValue(fragmentBinding, "DataBindingUtil.inflate(\u2026          false\n        )");
    // The cast holds only while fragment_display binds to FragmentDisplayBinding; another layout
    // here would throw ClassCastException.
    binding = (FragmentDisplayBinding) fragmentBinding;
    // Marks the whole display layout as one unit, so the container transform animates it together
    // rather than child by child.
    ViewGroupCompat.setTransitionGroup(binding.displayLayout, true);
    ViewCompat.setTransitionName(binding.hymnDetailsLayout, "HymnDetails");
    // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a child of a
    // CoordinatorLayout with a BottomSheetBehavior attached.
    BottomSheetBehavior<ConstraintLayout> from = BottomSheetBehavior.from(binding.bottomOption.bottomOption);
    Intrinsics.checkNotNullExpressionValue(from, "BottomSheetBehavior.from\u2026ottomOption.bottomOption)");
    bottomSheetBehavior = from;
    Context context = getContext();
    if (context != null) {
      context.getApplicationContext();
    }
    // Each view model is read here, which triggers its lazy lookup; the layout's expressions can
    // only reach models set on the binding.
    binding.setHymnViewModel(getHymnViewModel());
    binding.setDetailsViewModel(detailsViewModel.getValue());
    binding.setExtrasViewModel(extrasViewModel.getValue());
    binding.setHymnDisplayViewModel(hymnDisplayViewModel.getValue());
    binding.setSettingsViewModel(getSettingsViewModel());
    // Without a lifecycle owner, LiveData used in the layout would not update the views; the view
    // owner stops those updates when the view is destroyed.
    fragmentBinding.setLifecycleOwner(getViewLifecycleOwner());
    // BindingCoroutine runs in the view's scope while LoadCoroutine runs in the fragment's own scope,
    // so the two can stop at different times.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindingCoroutine(this));
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCoroutine(this));
    // Set true here and back to false in onPause, so it follows whether this display is showing.
    getSharedViewModel().displayVisible.setValue(true);
    View root = binding.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return root;
  }


  public final SharedViewModel getSharedViewModel() {
    return this.sharedViewModel.getValue();
  }

  public final SettingsViewModel getSettingsViewModel() {
    return this.settingsViewModel.getValue();
  }

  public final HymnViewModel getHymnViewModel() {
    return this.hymnViewModel.getValue();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    // Every listener gets this fragment, so they reach its binding and view models through it
    // rather than through their own state.
    binding.bottomOption.optionsSeekBar.setOnSeekBarChangeListener(new HymnSeekListener(this));

    binding.playButton.setOnClickListener(new PlayClickListener(this));

    binding.nextButton.setOnClickListener(new NextClickListener(this));

    // ClickDispatcher gets a separate index for each of six buttons, 0 to 5 across this method,
    // together with this fragment.
    binding.bottomOption.backButton.setOnClickListener(new ClickDispatcher(1, this));

    binding.bottomOption.closeButton.setOnClickListener(new ClickDispatcher(2, this));

    // Runs in the view's scope, so it is cancelled when the view is destroyed and launched again
    // if the view is recreated.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisplayCoroutine(this));

    // launchWhenStarted suspends the block while the fragment is below STARTED and cancels it only
    // when the fragment is destroyed, so it can outlive one view.
    LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new HymnCoroutine(this));

    binding.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    ImageView favouriteButton = binding.favouriteButton;

    // The favourite view can be absent from the layout, so its listener is installed only when the
    // binding holds one.
    if (favouriteButton != null) {
      favouriteButton.setOnClickListener(new ClickDispatcher(3, this));
    }

    binding.shareButton.setOnClickListener(new ShareClickListener(this));

    binding.saveButton.setOnClickListener(new ClickDispatcher(4, this));

    binding.bottomOption.downloadButton.setOnClickListener(new ClickDispatcher(5, this));

    // Runs the subscribers suspend function in the fragment's scope, passing this fragment and the
    // coroutine's continuation.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SubscribersCoroutineKt.subscribers(this, continuation));

    binding.bottomOption.infoButton.setOnClickListener(new InfoClickListener(this));

    binding.bottomOption.settingsButton.setOnClickListener(new ClickDispatcher(0, this));

    LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new ObserveSettingsCoroutine(this));

    // Unlike ObserveSettingsCoroutine above, this one is tied to the view's lifecycle and stops
    // with the view.
    LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()).launchWhenStarted(new ObserveCoroutine(this));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Used as the shared-element enter transition, matching on the HymnDetails transition name set
    // in onCreateView.
    Transition transition = new MaterialContainerTransform();
    transition.setDuration(400L);
    setSharedElementEnterTransition(transition);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Nothing is saved unless the request code matches and an Intent came back.
    if ((requestCode == this.requestCode) && data != null) {
      String lyrics = null;
      // With no current hymn, the number and lyrics stay null and StringBuilder writes them as the
      // text null.
      HymnEntry hymn = getHymnViewModel().getCurrentHymn().getValue();
      String hymnNumber = hymn != null ? hymn.hymnNumber : null;
      HymnEntry hymnForLyrics = getHymnViewModel().getCurrentHymn().getValue();
      if (hymnForLyrics != null) {
        lyrics = hymnForLyrics.lyrics;
      }
      AppCompatTextView textView = binding.hymnTitleTv;
      Intrinsics.checkNotNullExpressionValue(textView, "binding.hymnTitleTv");
      String text = textView.getText().toString();
      // The source text is read from settings at save time, so the file reflects the setting as it
      // is now.
      String sourceText = getSettingsViewModel().getSourceTextLiveData().getValue();
      // The saved text is the title shown on screen, " NO " and the hymn number, then the lyrics
      // and the source text. For example, a title "Amazing Grace" with number "12" gives
      // "Amazing Grace NO 12" followed by the lyrics.
      StringBuilder hymnText = new StringBuilder("\n        ").append(text + " NO " + hymnNumber)
              .append("\n        \n        ").append(lyrics).append("\n        \n        ");
      hymnText.append(sourceText);
      hymnText.append("\n        ");
      // trimIndent drops the leading and trailing blank lines and strips the smallest indent
      // shared by all non-blank lines, so the eight spaces go only when every line, lyrics
      // included, has at least eight.
      String shareData = StringsKt.trimIndent(hymnText.toString());
      try {
        // A missing URI or context ends in an exception, either from the null check here or from
        // building the stream with a null descriptor, and the catch below turns it into the error
        // message.
        Uri uri = data.getData();
        Intrinsics.checkNotNull(uri);
        Intrinsics.checkNotNullExpressionValue(uri, "data.data!!");
        Context context = getContext();
        ContentResolver resolver;
        ParcelFileDescriptor fileDescriptor;
        if (context != null && (resolver = context.getContentResolver()) != null) {
          // Mode w opens the picked document for writing through the content resolver.
          fileDescriptor = resolver.openFileDescriptor(uri, "w");
        } else {
          fileDescriptor = null;
        }
        FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor != null ? fileDescriptor.getFileDescriptor() : null);
        byte[] bytes = shareData.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");

        // The finally block closes the stream and then the descriptor even when write throws; the
        // exception still reaches the outer catch.
        try {
          fileOutputStream.write(bytes);
        } finally {
          fileOutputStream.close();
          if (fileDescriptor != null) {
            fileDescriptor.close();
          }
        }

        // The success message and the analytics event come only after the write and both closes
        // succeed.
        FragmentActivity activity = getActivity();

        if (activity != null) {

            ViewAnimations.showMessage(activity, "Hymn file successfully saved to your device");
        }
        Context analyticsContext = getContext();
        Bundle item = new Bundle();
        item.putString("item_name", "saveHymn_mhb");
        item.putString("content_type", "saveHymn_share_mhb");
        if (analyticsContext != null) {
          FirebaseAnalytics.getInstance(analyticsContext).logEvent("select_content", item);
        }
      } catch (Exception e) {
        FragmentActivity errorActivity = getActivity();
        if (errorActivity != null) {
            ViewAnimations.showError(errorActivity, "There was an error while trying to save hymn to your device");
        }
        Context errorContext = getContext();
        Bundle errorBundle = BundleKt.bundleOf(TuplesKt.to("item_name", new StringBuilder("SaveHymnError ").append(e.getMessage()).toString()), TuplesKt.to("content_type", "SaveHymnError"));
        if (errorContext != null) {
          FirebaseAnalytics.getInstance(errorContext).logEvent("select_content", errorBundle);
        }
      }
    }
  }

  @Override
  public void onItemClick(int position, HymnEntry item) {
    Intrinsics.checkNotNullParameter(item, "item");
    // Only the entry is used; the row position is ignored.
    getHymnViewModel().setCurrentHymn(item);
  }

  @Override
  public void onPause() {
    // Both the flag and the shared visibility value are changed before super.onPause runs.
    isPaused = true;

    getSharedViewModel().displayVisible.setValue(false);

    // Read into a local so the null check and the pause act on the same reference.
    MediaPlayer player = this.player;
    if (player != null) {
      player.pause();
    }
    super.onPause();
  }

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }
}
