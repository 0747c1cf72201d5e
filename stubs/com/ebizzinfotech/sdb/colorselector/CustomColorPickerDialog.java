// Stand-in for the colour picker dialog: a small working picker built in code (R, G and B seek
// bars, a preview, OK and Cancel). OK reports the chosen opaque colour and closes; Cancel (and
// back) report onCancel, whose listener closes the dialog.
package com.ebizzinfotech.sdb.colorselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class CustomColorPickerDialog extends DialogFragment {

    public interface OnAmbilWarnaListener {
        void onCancel(CustomColorPickerDialog dialog);

        void onOk(CustomColorPickerDialog dialog, int selectedColor, int alfa);
    }

    private OnAmbilWarnaListener mListener;
    private int mColor;
    private int mAlpha;
    private final SeekBar[] mSeekBars = new SeekBar[3];
    private View mPreview;

    public static CustomColorPickerDialog newInstance(Context context, int color, int alpha,
                                                      OnAmbilWarnaListener listener) {
        CustomColorPickerDialog dialog = new CustomColorPickerDialog();
        dialog.mColor = color | 0xFF000000;
        dialog.mAlpha = alpha;
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mPreview = new View(context);
        layout.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        int[] values = {Color.red(mColor), Color.green(mColor), Color.blue(mColor)};
        int[] tints = {Color.RED, Color.GREEN, Color.BLUE};
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mColor = Color.rgb(mSeekBars[0].getProgress(), mSeekBars[1].getProgress(),
                        mSeekBars[2].getProgress());
                mPreview.setBackgroundColor(mColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            mSeekBars[i] = new SeekBar(context);
            mSeekBars[i].setMax(255);
            mSeekBars[i].setProgress(values[i]);
            mSeekBars[i].getProgressDrawable().setTint(tints[i]);
            layout.addView(mSeekBars[i]);
        }
        for (SeekBar seekBar : mSeekBars) {
            seekBar.setOnSeekBarChangeListener(onChange);
        }
        mPreview.setBackgroundColor(mColor);
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOk(CustomColorPickerDialog.this, mColor, mAlpha);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel(CustomColorPickerDialog.this);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel(this);
        }
    }
}
