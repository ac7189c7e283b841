/*
 * Builds a centered, undimmed loading dialog from the loading_content layout, and setText replaces
 * the text of its centre title.
 */
package com.zy.app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelix.ui.R;

public class LoadingPopupWindow extends Dialog {
	private TextView load_center_title;
	private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;
    private Context mContext;
	public LoadingPopupWindow(Context context) {
		super(context ,R.style.Dialog);
		mContext=context;
		
		inflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loading_content, null);
		
		// The lookup is done on the inflated view, because that view is not yet the dialog's
		// content at this point.
		load_center_title=(TextView)layout.findViewById(R.id.load_center_title);
		
		setContentView(layout);
		// dimAmount 0 leaves the background undimmed, and the edited attributes only take effect
		// once they are written back with setAttributes.
		lp  = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0f;
        lp.alpha = 1; 
        getWindow().setAttributes(lp);

	}
	
	public void setText(String text){
		load_center_title.setText(text);
	}

}
