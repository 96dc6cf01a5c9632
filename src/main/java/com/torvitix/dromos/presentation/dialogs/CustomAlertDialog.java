/*
 * Builds and shows AlertDialogs from fields that each show method fills in before calling a build
 * step. One instance can be reused, but each call overwrites the settings of the last. Taps go to
 * a CommonDialogInterface: the plain dialog reports positiveBtnClick and negativeBtnClick, the
 * list dialog reports listItemClicked with the picked index, and the number picker passes its
 * value through the three-argument positiveBtnClick. With no callback, the plain and picker
 * buttons only dismiss the dialog. Only plain and picker dialogs are stored, so dismissAlertDialog
 * can close those but not the list dialog.
 */
package com.torvitix.dromos.presentation.dialogs;

import Logger.Log;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomAlertDialog {

    public static final int DIALOG_DEFAULT = 0;
    public static final int DIALOG_ERROR_TITLE = 1;
    public static final int DIALOG_ERROR_COMMON_MESSAGE = 2;
    public static final int DIALOG_WARNING = 3;

    private Context mContext;
    private String mTitle;
    private String mMessage;
    private String mPositiveBtnText;
    private String mNegativeBtnText;
    /**
     * Defaults to true, so a dialog can be cancelled unless a show call passes false. The list
     * dialog does not apply it.
     */
    private boolean mIsCancellable = true;
    private CommonDialogInterface mCommonDialogInterface;

    /**
     * The picker's start value, applied after its range is set.
     */
    private int mDefaultValue;

    /**
     * The most recent plain or number picker dialog; the list dialog is never stored here.
     */
    private AlertDialog alertDialog;

    public CustomAlertDialog(Context context) {
        this.mContext = context;
    }

    public void showAlertDialog(String title, String message, String positiveBtnText,
                                String negativeBtnText, boolean isCancellable,
                                CommonDialogInterface callback) {
        this.mMessage = message;
        this.mTitle = title;
        this.mPositiveBtnText = positiveBtnText;
        this.mNegativeBtnText = negativeBtnText;
        this.mIsCancellable = isCancellable;
        this.mCommonDialogInterface = callback;
        buildAndShowDialog();
    }

    public void showAlertListDialog(String title, String message, String positiveBtnText,
                                String negativeBtnText, boolean isCancellable,
                                CommonDialogInterface callback) {
        this.mMessage = message;
        this.mTitle = title;
        this.mPositiveBtnText = positiveBtnText;
        this.mNegativeBtnText = negativeBtnText;
        this.mIsCancellable = isCancellable;
        this.mCommonDialogInterface = callback;
        buildAndShowListDialog();
    }

    private void buildAndShowListDialog() {
        List<String> listToAdd = new ArrayList<>();
        // The entries come from the change_photo_list string array, not from mMessage. The message
        // and positive text stored by showAlertListDialog are not shown.
        Collections.addAll(listToAdd, mContext.getResources().getStringArray(R.array.change_photo_list));
        final CharSequence[] list = listToAdd.toArray(new String[listToAdd.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mTitle);
        // which is the index of the tapped entry in that array, forwarded unchanged as id.
        builder.setItems(list,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCommonDialogInterface.listItemClicked(dialog, which);
            }
        });
        // This button only dismisses; it does not notify the callback.
        builder.setNegativeButton(mNegativeBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void showInfoDialog(String title, String message, boolean isCancellable, String posBtnTxt, String negBtnTxt,
                               CommonDialogInterface callback) {
        mCommonDialogInterface = callback;
        mMessage = message;
        // A null or empty title falls back to R.string.info.
        if (TextUtils.isEmpty(title)) {
            mTitle = mContext.getString(R.string.info);
        } else {
            mTitle = title;
        }
        mIsCancellable = isCancellable;
        mPositiveBtnText = posBtnTxt;
        mNegativeBtnText = negBtnTxt;
        // Any exception from building or showing is logged and swallowed, so the caller gets no
        // error and no dialog.
        try {
            buildAndShowDialog();
        } catch (Exception e) {
            Log.log(Log.ERROR, "CustomAlertDialog : handled exception");
        }
    }

    /**
     * activity supplies the layout inflater and the builder's context, while string lookups still
     * use the constructor's context.
     */
    public void showNumberPickerDialog(AppSettingsActivity activity, String title, String message, boolean isCancellable,
                                       String posBtnTxt, String negBtnTxt, int defaultVal,
                                       CommonDialogInterface callback) {
        mCommonDialogInterface = callback;
        mMessage = message;
        mDefaultValue = defaultVal;
        if (TextUtils.isEmpty(title)) {
            mTitle = mContext.getString(R.string.info);
        } else {
            mTitle = title;
        }
        mIsCancellable = isCancellable;
        mPositiveBtnText = posBtnTxt;
        mNegativeBtnText = negBtnTxt;
        buildAndShowNumberPickerDialog(activity);
    }

    private void buildAndShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }
        // A missing positive label becomes R.string.ok, so every plain dialog has a positive
        // button. The negative button appears only when its label is non-empty.
        if (TextUtils.isEmpty(mPositiveBtnText)) {
            mPositiveBtnText = mContext.getString(R.string.ok);
        }
        // Without a callback, the buttons simply dismiss; with one, closing the dialog is left to
        // the callback.
        if (mCommonDialogInterface == null) {
            builder.setPositiveButton(mPositiveBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(mPositiveBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mCommonDialogInterface.positiveBtnClick(dialog, id);
                }
            });
        }

        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            if (mCommonDialogInterface == null) {
                builder.setNegativeButton(mNegativeBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNegativeButton(mNegativeBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCommonDialogInterface.negativeBtnClick(dialog, id);
                    }
                });
            }
        }
        AlertDialog dialog = builder.create();
        // Cancellability is applied to the created dialog before it is shown, then the dialog is
        // kept for dismissAlertDialog.
        dialog.setCancelable(mIsCancellable);
        alertDialog = dialog;
        dialog.show();
    }

    private void buildAndShowNumberPickerDialog(AppSettingsActivity activity) {
        // The root is null because the builder places the view in the dialog.
        View view = activity.getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(Constants.MAX_RINGTONE_DURATION_IN_SECONDS);
        numberPicker.setMinValue(Constants.MIN_RINGTONE_DURATION_IN_SECONDS);
        numberPicker.setValue(mDefaultValue);
        // With wrapping off, scrolling stops at the limits instead of jumping from the maximum
        // back to the minimum.
        numberPicker.setWrapSelectorWheel(false);

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }
        // The picker dialog follows the same label and callback rules as the plain dialog.
        if (TextUtils.isEmpty(mPositiveBtnText)) {
            mPositiveBtnText = mContext.getString(R.string.ok);
        }
        if (mCommonDialogInterface == null) {
            builder.setPositiveButton(mPositiveBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(mPositiveBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The picker is read at tap time, so the callback gets the value the user
                    // scrolled to, not mDefaultValue.
                    mCommonDialogInterface.positiveBtnClick(dialog, id, numberPicker.getValue());
                }
            });
        }

        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            if (mCommonDialogInterface == null) {
                builder.setNegativeButton(mNegativeBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNegativeButton(mNegativeBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCommonDialogInterface.negativeBtnClick(dialog, id);
                    }
                });
            }
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(mIsCancellable);
        alertDialog = dialog;
        dialog.show();
    }

    /**
     * Does nothing if no plain or picker dialog has been shown yet.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
