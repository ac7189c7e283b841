/*
 * Switches a message detail footer between its two views: with what 1 and the Activity in obj,
 * arg1 1 shows child 0, while arg1 2 shows child 1 and makes the comment box visible and focused.
 */
package com.zy.app.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.pelbelix.ui.R;

public class InputHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the switch for every what, so obj must hold an Activity.
		Activity activity =(Activity) msg.obj;
		switch (msg.what) {
		//msg.arg1  1 出 2进
		case 1:
			ViewSwitcher viewSwitcher=(ViewSwitcher) activity.findViewById(R.id.message_detail_foot_viewswitcher);
			if(msg.arg1==1){
				viewSwitcher.setDisplayedChild(0);
			}else if(msg.arg1==2){
				viewSwitcher.setDisplayedChild(1);
				EditText text= (EditText) activity.findViewById(R.id.comment_editText);
				text.setVisibility(View.VISIBLE);
			    text.requestFocus();
			    text.requestFocusFromTouch();
			}
			
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
