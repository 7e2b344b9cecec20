/*
 * Passes seek bar moves made by the user to the settings view model as a font size. The start and
 * stop touch callbacks only check their argument.
 */
package app.settings;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.quamenex.baptisthymnals.settings.DFragmentSettings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsSeekBarListener implements OnSeekBarChangeListener {
    public final DFragmentSettings settings;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    public SettingsSeekBarListener(DFragmentSettings dFragmentSettings) {
        this.settings = dFragmentSettings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // fromUser is false when code sets the progress, so those changes do not feed back into
        // setFontSize.
        if (fromUser) {
            // progress goes unscaled, so position 14 sets size 14.
            this.settings.getViewModel().setFontSize(progress);
        }
    }
}
