/*
 * Each button click only dismisses the dialog, leaving all data unchanged.
 */
package com.velroro.mycardholder.app;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
    final MainActivity activity;
    
    DismissDialogListener(MainActivity activity) {
    	this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
