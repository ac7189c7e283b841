/*
 * A centered loading dialog built from the loadingdialog layout, which leaves the screen behind
 * undimmed; its message can be replaced after construction through setLoadText.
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

public class LoadingDialog extends Dialog {
	private TextView loadtext;
	private LayoutInflater inflater;
    private Context mContext;
    private WindowManager.LayoutParams lp;
	public LoadingDialog(Context context){
		super(context ,R.style.Dialog);
		mContext=context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.loadingdialog, null);
			loadtext=(TextView)layout.findViewById(R.id.loading_text);
			setContentView(layout);
			// The window attributes are read, edited and written back: CENTER gravity, dimAmount 0
			// keeps the content behind undimmed, and alpha 1 keeps the dialog fully opaque.
			lp  = getWindow().getAttributes();
	        lp.gravity = Gravity.CENTER;
	        lp.dimAmount = 0f;
	        lp.alpha = 1; 
	        getWindow().setAttributes(lp);
	}
	public void setLoadText(String ltext){
		loadtext.setText(ltext);
	}
}
