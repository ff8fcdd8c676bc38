/*
 * Shows the loading layout in the transparent style and ignores touches outside it, while back
 * still cancels it.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralnolio.familyhealth.R;

public class DialogNotesLoading extends Dialog {
    public DialogNotesLoading(Context context) {
        super(context,R.style.TransparentDialog);
        setContentView(R.layout.dialog_notes_loading);
        setCanceledOnTouchOutside(false);
    }
}
