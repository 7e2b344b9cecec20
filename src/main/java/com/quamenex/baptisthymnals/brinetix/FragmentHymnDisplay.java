package com.quamenex.baptisthymnals.brinetix;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.hymnal.core.UiUtils;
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
import app.brinetix.coroutines.SubscribersCoroutine;
import g.a.a.m.model.HymnEntry;
import app.brinetix.viewmodel.DetailsViewModel;
import app.brinetix.viewmodel.HymnDisplayViewModel;
import app.brinetix.viewmodel.HymnViewModel;
import app.settings.SettingsViewModel;
import app.hymnal.core.shared.SharedViewModel;
import g.g.b.c.a.x.b;

import java.io.FileDescriptor;
import java.io.FileOutputStream;

import q.b.i.y_2;
import q.i.j.q_2;
import q.o.c.m;
import q.o.c.p_2;

import r.c.y.a;

import t.r.c.j;
import t.r.c.t_2;

import unnamed.ClickDispatcher;

/**
 * Shows the current hymn and wires its buttons, the bottom option sheet, playback and saving the
 * hymn to a file.
 */
public final class FragmentHymnDisplay extends m implements HymnListAdapter.OnHymnClickListener {

  public b player;
  public final t.e hymnDisplayViewModel;
  public final t.e settingsViewModel;

  /**
   * Every view model here comes from the activity's store and default factory, so it is shared
   * with other fragments of that activity. Field names differ from the types they hold:
   * hymnDisplayViewModel holds a HymnViewModel and hymnDetailsViewModel holds a SettingsViewModel.
   * Each store index n is paired with factory index n + 1 wrapping to 0; every index returns the
   * same objects, so the pairing has no effect.
   */
  public FragmentHymnDisplay() {
    hymnDisplayViewModel = q.o.a.L(this, t_2.a(HymnViewModel.class),
        new HymnDisplayStoreProvider(2, this), new HymnDisplayFactoryProvider(3, this));
    settingsViewModel = q.o.a.L(this, t_2.a(SharedViewModel.class),
        new HymnDisplayStoreProvider(3, this),
        new HymnDisplayFactoryProvider(4, this));
    themeViewModel = q.o.a.L(this, t_2.a(HymnDisplayState.class),
        new HymnDisplayStoreProvider(4, this),
        new HymnDisplayFactoryProvider(5, this));
    hymnDetailsViewModel = q.o.a.L(this, t_2.a(SettingsViewModel.class),
        new HymnDisplayStoreProvider(5, this),
        new HymnDisplayFactoryProvider(6, this));

    this.displayViewModel = q.o.a.L(this, t_2.a(DetailsViewModel.class), new HymnDisplayStoreProvider(6, this),
        new HymnDisplayFactoryProvider(0, this));

    this.hymnViewModel = q.o.a.L(this, t_2.a(ExtrasViewModel.class), new HymnDisplayStoreProvider(0, this),
        new HymnDisplayFactoryProvider(1, this));

    this.hymnDataViewModel = q.o.a.L(this, t_2.a(HymnDisplayViewModel.class), new HymnDisplayStoreProvider(1, this),
        new HymnDisplayFactoryProvider(2, this));

  }

  public static final DetailsViewModel getDisplayViewModel(FragmentHymnDisplay display) {
    return (DetailsViewModel) display.displayViewModel.getValue();
  }

  public boolean isPaused;

  public final t.e hymnDataViewModel;

  public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

  public FragmentDisplayBinding binding;

  /**
   * Z handles results only when they carry this code. Any request whose result should be saved
   * must use 99.
   */
  public final int requestCode = 99;

  public static final HymnDisplayViewModel getHymnDataViewModel(FragmentHymnDisplay display) {
    return (HymnDisplayViewModel) display.hymnDataViewModel.getValue();
  }

  public static final FragmentDisplayBinding getBinding(FragmentHymnDisplay display) {
    return display.binding;
  }

  public final t.e hymnViewModel;

  public final t.e displayViewModel;

  public final t.e themeViewModel;

  public final t.e hymnDetailsViewModel;

  @Override
  public View i0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    j.e(inflater, "inflater");
    // Inflated without attaching, because the caller adds the returned root to the container.
    ViewDataBinding fragmentBinding = q.l.e
            .c(inflater, com.quamenex.baptisthymnals.R.layout.fragment_display, container, false);
    j.d(fragmentBinding, "DataBindingUtil.inflate(\u2026          false\n        )");
    binding = (FragmentDisplayBinding) fragmentBinding;
    q.i.b.f.D0(binding.displayLayout, true);
    q_2.O(binding.hymnDetailsLayout, "HymnDetails");
    BottomSheetBehavior from = BottomSheetBehavior.H(binding.bottomOption.bottomOption);
    j.d(from, "BottomSheetBehavior.from\u2026ottomOption.bottomOption)");
    bottomSheetBehavior = from;
    Context context = A();
    if (context != null) {
      context.getApplicationContext();
    }
    binding.setHymnViewModel(getHymnDisplayViewModel());
    binding.setDetailsViewModel((DetailsViewModel) displayViewModel.getValue());
    binding.setExtrasViewModel((ExtrasViewModel) hymnViewModel.getValue());
    binding.setHymnDisplayViewModel((HymnDisplayViewModel) hymnDataViewModel.getValue());
    binding.setSettingsViewModel(getHymnDetailsViewModel());
    fragmentBinding.t(T());
    // BindingCoroutine runs in T()'s scope while LoadCoroutine runs in the fragment's own scope,
    // so the two can stop at different times.
    a.U(q.r.j.c(T()), null, 0, new BindingCoroutine(this, null), 3, null);
    a.U(q.r.j.c(this), null, 0, new LoadCoroutine(this, null), 3, null);
    // Set true here and back to false in l0, so it follows whether this display is showing.
    getSettingsViewModel().displayVisible.setValue(true);
    View root = binding.k;
    j.d(root, "binding.root");
    return root;
  }


  public final SharedViewModel getSettingsViewModel() {
    return (SharedViewModel) this.settingsViewModel.getValue();
  }

  public final SettingsViewModel getHymnDetailsViewModel() {
    return (SettingsViewModel) this.hymnDetailsViewModel.getValue();
  }

  public final HymnViewModel getHymnDisplayViewModel() {
    return (HymnViewModel) this.hymnDisplayViewModel.getValue();
  }

  @Override
  public void C0(View view, Bundle bundle) {
    j.e(view, "view");
    binding.bottomOption.optionsSeekBar.setOnSeekBarChangeListener(new HymnSeekListener(this));

    binding.playButton.setOnClickListener(new PlayClickListener(this));

    binding.nextButton.setOnClickListener(new NextClickListener(this));

    binding.bottomOption.backButton.setOnClickListener(new ClickDispatcher(1, this));

    binding.bottomOption.closeButton.setOnClickListener(new ClickDispatcher(2, this));

    a.U(q.r.j.c(T()), null, 0, new DisplayCoroutine(this, null), 3, null);

    q.r.j.c(this).i(new HymnCoroutine(this, null));

    binding.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    ImageView favouriteButton = binding.favouriteButton;

    // The favourite button is checked for null before a listener is set.
    if (favouriteButton != null) {
      favouriteButton.setOnClickListener(new ClickDispatcher(3, this));
    }

    binding.shareButton.setOnClickListener(new ShareClickListener(this));

    a.U(q.r.j.c(this), null, 0, new SubscribersCoroutine(this, null), 3, null);

    binding.bottomOption.infoButton.setOnClickListener(new InfoClickListener(this));

    binding.bottomOption.settingsButton.setOnClickListener(new ClickDispatcher(0, this));

    q.r.j.c(this).i(new ObserveSettingsCoroutine(this, null));

    q.r.j.c(T()).i(new ObserveCoroutine(this, null));
  }

  @Override
  public void k0() {
    this.P = true;
  }

  @Override
  public void e0(Bundle bundle) {
    super.e0(bundle);

    q.a0.m transition = new g.g.b.d.e0.k();
    transition.p = 400L;
    w().o = transition;
  }

  @Override
  public void Z(int requestCode, int resultCode, Intent data) {
    super.Z(requestCode, resultCode, data);
    // Results with another code or with no data are ignored, with no message shown.
    if ((requestCode == this.requestCode) && data != null) {
      String str = null;
      FileDescriptor descriptor = null;
      HymnEntry hymn = getHymnDisplayViewModel().currentHymn.d();
      String hymnNumber = hymn != null ? hymn.hymnNumber : null;
      HymnEntry hymnForLyrics = getHymnDisplayViewModel().currentHymn.d();
      if (hymnForLyrics != null) {
        str = hymnForLyrics.lyrics;
      }
      FragmentDisplayBinding fragmentDisplayBinding = binding;
      y_2 textView = fragmentDisplayBinding.hymnTitleTv;
      j.d(textView, "binding.hymnTitleTv");
      String text = textView.getText().toString();
      String hymnTab = getHymnDetailsViewModel().pageLayoutLiveData.d();
      // The saved text is the title shown on screen, " NO " and the hymn number, then the lyrics
      // and the page layout value. For example, a title "Amazing Grace" with number "12" gives
      // "Amazing Grace NO 12" followed by the lyrics.
      StringBuilder hymnText = g.c.c.a.a.P("\n        ", g.c.c.a.a.y(text, " NO ", hymnNumber),
              "\n        \n        ", str, "\n        \n        ");
      hymnText.append(hymnTab);
      hymnText.append("\n        ");
      String shareData = t.x.e.C(hymnText.toString());
      try {
        Uri uri = data.getData();
        j.c(uri);
        j.d(uri, "data.data!!");
        Context context = A();
        ContentResolver resolver;
        ParcelFileDescriptor fileDescriptor;
        // Without a context or resolver the stream is built from a null descriptor.
        // FileOutputStream throws NullPointerException for that, and the catch below reports the
        // save as failed.
        if (context != null && (resolver = context.getContentResolver()) != null) {
          fileDescriptor = resolver.openFileDescriptor(uri, "w");
        } else {
          fileDescriptor = null;
        }
        FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor != null ? fileDescriptor.getFileDescriptor() : descriptor);
        byte[] bytes = shareData.getBytes(t.x.a.a);
        j.d(bytes, "(this as java.lang.String).getBytes(charset)");

        fileOutputStream.write(bytes);
        fileOutputStream.close();
        if (fileDescriptor != null) {
          fileDescriptor.close();
        }
        // The second close repeats the one above.
        fileOutputStream.close();

        p_2 activity = x();

        if (activity != null) {

            UiUtils.showMessage(activity, "Hymn file successfully saved to your device");
        }
        Context analyticsContext = A();
        Bundle item = new Bundle();
        item.putString("item_name", "saveHymn_mhb");
        item.putString("content_type", "saveHymn_share_mhb");
        if (analyticsContext != null) {
          FirebaseAnalytics.getInstance(analyticsContext).a("select_content", item);
        }
      } catch (Exception e) {
        p_2 errorActivity = x();
        if (errorActivity != null) {
            UiUtils.showError(errorActivity, "There was an error while trying to save hymn to your device");
        }
        Context errorContext = A();
        // item_name is "SaveHymnError " followed by the exception message; content_type is the
        // fixed "SaveHymnError".
        Bundle errorBundle = g.c.c.a.a.Z("item_name", g.c.c.a.a.K("SaveHymnError ").append(e.getMessage()).toString(), "content_type", "SaveHymnError");
        if (errorContext != null) {
          FirebaseAnalytics.getInstance(errorContext).a("select_content", errorBundle);
        }
      }
    }
  }

  @Override
  public void onItemClick(int position, HymnEntry item) {
    j.e(item, "item");
    // Tapping a list entry replaces the current hymn that the display observes.
    getHymnDisplayViewModel().setCurrentHymn(item);
  }

  @Override
  public void l0() {
    // Marked paused before the display flag is cleared and the player is stopped.
    isPaused = true;

    getSettingsViewModel().displayVisible.setValue(false);

    b player = this.player;
    // The player may not exist yet, so it is only called when set.
    if (player != null) {
      player.a();
    }
    P = true;
  }

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }
}
