package com.torvitix.dromos.presentation.dialogs;

import android.content.DialogInterface;

/**
 * Interface for negative and positive click listeners, triggered from CustomAlertDialog
 * when user select positive or negative button from the dialog box
 */
public interface CommonDialogInterface {
    void negativeBtnClick(DialogInterface dialog, int id);

    void listItemClicked(DialogInterface dialog, int id);

    /**
     * Plain dialogs call this overload.
     */
    void positiveBtnClick(DialogInterface dialog, int id);

    /**
     * The number picker dialog calls this overload, with the picked value.
     */
    void positiveBtnClick(DialogInterface dialog, int id, int value);
}
