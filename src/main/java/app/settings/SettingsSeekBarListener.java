package app.settings;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.quamenex.baptisthymnals.settings.DFragmentSettings;

public final class SettingsSeekBarListener implements OnSeekBarChangeListener {
    public final DFragmentSettings settings;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        t.r.c.j.e(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        t.r.c.j.e(seekBar, "seekBar");
    }

    public SettingsSeekBarListener(DFragmentSettings dFragmentSettings) {
        this.settings = dFragmentSettings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        t.r.c.j.e(seekBar, "seekBar");
        // Only user-driven changes reach the view model. Progress set from code is ignored, so
        // setting the bar from a stored size never writes it back.
        if (z) {
            this.settings.getViewModel().setFontSize(i);
        }
    }
}
