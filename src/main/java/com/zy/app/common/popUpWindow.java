/*
 * Shows the user_center_content layout as a top-anchored, semi-transparent dialog that closes on
 * an outside tap; it sets no text, so the layout's own content is what appears.
 */
package com.zy.app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelbelix.ui.R;

public class popUpWindow extends Dialog {
	
	private WindowManager.LayoutParams lp;
	
	public popUpWindow(Context context){
		super(context, R.style.Dialog);
		setContentView(R.layout.user_center_content);
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_);
        layout.getBackground().setAlpha(200);
		setCanceledOnTouchOutside(true);
         lp = getWindow().getAttributes();
  
        lp.gravity = Gravity.TOP;
        lp.dimAmount = 0f;
        lp.alpha = 1; 
        // y is given in pixels, so the on-screen distance varies with screen density.
        lp.y = 230;
        getWindow().setAttributes(lp);
      
      
	}

}
