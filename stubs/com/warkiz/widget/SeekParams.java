// Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library, not served): the values an
// IndicatorSeekBar reports with each change.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
