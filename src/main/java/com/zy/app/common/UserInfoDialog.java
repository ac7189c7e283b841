/*
 * A dialog with title, content text and OK and cancel buttons, shown near the top of the screen
 * over a semi-transparent panel and closed by an outside tap. Callers set the text, may hide the
 * cancel button and may pick one of two button skin pairs, each of which also hides the title.
 */
package com.zy.app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelix.ui.R;
import com.pelbelix.util.DensityUtil;

public class UserInfoDialog extends Dialog {

	private WindowManager.LayoutParams lp;
	private TextView user_center_content_tv;
	private TextView user_center_title;
	private Button   button;
	private Button   button_ok;
	private Context context;
	public UserInfoDialog(Context context){
		super(context, R.style.Dialog);
		// The content view is set first because the findViewById calls below search it.
		setContentView(R.layout.user_center_content);
		this.context=context;
		user_center_content_tv=(TextView)findViewById(R.id.user_center_content_tv);
		user_center_title=(TextView)findViewById(R.id.user_center_title);
		button_ok=(Button)findViewById(R.id.pop_ok);
		button=(Button)findViewById(R.id.pop_cancel);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_);
        // An alpha of 200 out of 255 leaves the panel background about 78% opaque.
        layout.getBackground().setAlpha(200);
		setCanceledOnTouchOutside(true);
         lp = getWindow().getAttributes();
  
        lp.gravity = Gravity.TOP;
        lp.dimAmount = 0f;
        lp.alpha = 1; 
        // Because gravity is TOP, y is an offset downward from the top edge of the screen.
        lp.y = DensityUtil.dip2px(context, 200);
        getWindow().setAttributes(lp);
      
      
	}

	
	public void setText(String text){
		user_center_content_tv.setText(text);
	}
	/**
	 * v is a View visibility constant such as View.GONE, and it applies only to the cancel button.
	 */
	public void setCancelVisibility(int v){
		button.setVisibility(v);
	}
	
	public void setBackGround(){
		user_center_title.setVisibility(View.GONE);
		button_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.y_update));
		button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_update));
	}
	public void setBackGround(int v){
		user_center_title.setVisibility(View.GONE);
		button_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.logout_ok));
		button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.logout_cancel));
	}
}
