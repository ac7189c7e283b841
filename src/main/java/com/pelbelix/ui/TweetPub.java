/*
 * Shows a paged list of answers loaded through JsonUtil on a background thread, merges each page
 * into the shared LinkedList and lets the user open an item or send a comment. initView wires the
 * views and calls init(1). init posts its result to commentHandler, which merges the data, updates
 * the load counter and footer state, then refreshes the adapter. Scrolling to the footer while the
 * list tag is 1 requests the next page. mHandler handles layout resize messages, which show or
 * hide the comment bar, and a message that supplies the CommentActivity used by the send button.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.adapter.AnswerAdapter;
import com.pelbelix.app.been.Answer;
import com.pelbelix.app.been.AnswerList;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.PageRefreshListView;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.LoadingDialog;
import com.zy.app.common.ResizeLayout;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * 回答列表类
 *
 */
public class TweetPub extends Activity {	
	//布局尺寸变化:变大(软键盘收起)/变小(软键盘弹出)
	private static final int RESIZE_UP = 1;
	private static final int RESIZE_DOWN = 2;
	private PageRefreshListView mPullToRefreshView;
	/**
	 * Grows only after merges that replaced nothing; the next page number is derived from it as
	 * count/15+1.
	 */
	private int lvAnswerSumData=0;//回答中数据加载计数
	private LinkedList<Answer> list = new LinkedList<Answer>();//回答数据列表
	private View footer;
	private ProgressBar active_foot_progress;
	private TextView more_tv;
	private AnswerAdapter answerAdapter;//回答适配器
	private AppContext appContext;//全局Context
			
	private Button comment_send;
	private Button back_aw;
	private EditText comment_edit;
	private LinearLayout linearLayout_answer;
	public static int page=0;
	private int postion=0;
	private ResizeLayout relativeLayout;
    private LoadingDialog loadingDialog;//加载层
    
    @Override
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.tweet_pub);		
    	initView();
    }
    
    private void initView(){
    	relativeLayout = (ResizeLayout)findViewById(R.id.relativeLayout_answer);
    	relativeLayout.setVisibility(View.VISIBLE);
    	mPullToRefreshView = (PageRefreshListView)findViewById(R.id.a_pull_refresh_view_);
    	mPullToRefreshView.setCacheColorHint(Color.TRANSPARENT);
    	mPullToRefreshView.setDividerHeight(0);
    	linearLayout_answer=(LinearLayout)findViewById(R.id.linearLayout_answer);
    	comment_edit=(EditText)findViewById(R.id.comment_edit);
		comment_send = (Button) findViewById(R.id.comment_send);
		back_aw = (Button) findViewById(R.id.back_aw);
		relativeLayout = (ResizeLayout)findViewById(R.id.relativeLayout_answer);
		loadingDialog = new LoadingDialog(TweetPub.this);
		mPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is a list row too, so tapping it must not index into list.
				if(view == footer) return;
				// Page of 15 rows holding the tapped row, e.g. position 17 gives page 2.
				TweetPub.page=(position/15)+1;
				postion = position;
				Intent intent=new Intent();
				Answer comment = list.get(position); 
				int type = comment.getType();
				// The type picks the detail screen, and the tid goes in as a string extra named
				// id; a type other than 1, 2 or 0 opens nothing.
				if(type == 1){
					intent.setClass(TweetPub.this, VegetaActivity.class);
					intent.putExtra("id", ""+list.get(position).getTid());
					startActivity(intent);
				}else if(type == 2){
					intent.setClass(TweetPub.this, StoreActivity.class);
					intent.putExtra("id", ""+list.get(position).getTid());
					startActivity(intent);
				}else if(type == 0){
					intent.setClass(TweetPub.this, NewActivity.class);
					intent.putExtra("id", ""+list.get(position).getTid());
					startActivity(intent);
				} 
			}
		});
		//初始化底部加载更多
		footer = View.inflate(TweetPub.this, R.layout.footer, null);
		active_foot_progress = (ProgressBar)footer.findViewById(R.id.loading_bar);
		more_tv = (TextView)footer.findViewById(R.id.more_tv);
		// The footer is added before setAdapter so the list can show it.
		mPullToRefreshView.addFooterView(footer);
		answerAdapter = new AnswerAdapter(TweetPub.this, list, mHandler, loadingDialog);//初始化适配器
		mPullToRefreshView.setAdapter(answerAdapter);
		mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-refresh list keeps its own scroll handling.
				mPullToRefreshView.onScrollStateChanged(view, scrollState);
				//数据为空--不用继续下面代码了
				if(list.size()==0) return;
				//判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception here leaves scrollEnd false, so no page is requested.
				try {					
					if(view.getPositionForView(footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {}
				// The list tag holds the footer state: 1 means more can load, 2 a load is running,
				// 3 all loaded. Setting 2 before init blocks repeat requests while the user keeps
				// scrolling.
				int lvDataState = StringUtils.toInt(mPullToRefreshView.getTag());
				if(scrollEnd && lvDataState==1){
					mPullToRefreshView.setTag(2);
					more_tv.setText(R.string.load_ing);
					active_foot_progress.setVisibility(View.VISIBLE);
					int sumData=lvAnswerSumData;//已加载条数
					// With 30 answers counted, np is 30/15+1 = 3.
					int np=(sumData/15)+1;
					init(np);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mPullToRefreshView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		appContext = (AppContext)getApplication();//全局变量
        comment_send.setOnClickListener(new click());
        back_aw.setOnClickListener(new click());
        relativeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
    		@Override
    		public void OnResize(int w, int h, int oldw, int oldh) {
    			// A shrinking height marks the soft keyboard opening, per the field comments; the
    			// result goes through mHandler with what 1.
    			int change = RESIZE_UP;
    			if (h < oldh) {
    				change = RESIZE_DOWN;
    			}
    			Message msg =new Message();
    			msg.what = 1;
    			msg.arg1 = change;
    			mHandler.sendMessage(msg);
    		}
    	});
        // Loads the first page when the screen opens.
        init(1);
    }
    public void init(int page){
		new Thread(){
	    	public void run() {
	    		// what carries the page size, 0 for a null list, or -1 with the exception in obj
	    		// on AppException.
	    		Message msg= Message.obtain();
				try {
					AnswerList answerList = JsonUtil.getAnswer(appContext, page);
					int size = 0;
					if(answerList!=null){
						size = answerList.getAnswers().size();
					}
					msg.obj=answerList;
					msg.what=size;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj=e;
					msg.what=-1;
				}catch(JSONException e){
					e.printStackTrace();
				}
				commentHandler.sendMessage(msg);
	        }
	    }.start();
    }
    
    //评论发送接口
    private CommentActivity commentActivity;
    //回答数据加载结果处理
    Handler commentHandler = new Handler(){
        public void handleMessage(Message msg){
    		// A negative what (failed load) is ignored, leaving the footer as it was.
    		if(msg.what>=0){
    			boolean isDataIDUsed = true;
    			AnswerList answerList = (AnswerList)msg.obj;
		    	if(answerList!=null){
		    		// Each incoming answer is matched by id against the current list, i tracking
		    		// its index. A match with more sub-list entries replaces the old one at the
		    		// same index; an id not found is appended. Example: stored id 7 has 2 entries
		    		// and incoming id 7 has 3, so it is replaced and isDataIDUsed becomes false.
		    		if(list.size()>0){
		    			for(Answer q1 : answerList.getAnswers()){
		    				int size1 = q1.getList().size();
		    				int i = 0;
		    				boolean isKnown = false;
		    				for(Answer q : list){
		    					int size = q.getList().size();
		    					if(q.getId() != q1.getId()){
		    						i++;
		    						continue;
		    					}
		    					if(size1 > size){
		    						isDataIDUsed = false;
		    						list.remove(i);
		    						list.add(i, q1);
		    					}
		    					isKnown = true;
		    					break;
		    				}
		    				if(!isKnown) list.add(q1);
		    			}
		    		}else{
		    			list.clear();
		    			list.addAll(answerList.getAnswers());
		    		}
		    		// The count only grows when no answer was replaced. When one is replaced, the
		    		// footer is not marked full.
		    		if(isDataIDUsed) lvAnswerSumData += msg.what;
		    		// A full page of 15 reopens the footer for more (tag 1); fewer, with no
		    		// replacement, marks the end (tag 3).
		    		if(msg.what < 15 && isDataIDUsed){
		    			mPullToRefreshView.setTag(3);
		    			more_tv.setText(R.string.load_full);
		    		}else if(msg.what ==15){
		    			mPullToRefreshView.setTag(1);
		    			more_tv.setText(R.string.load_more);
		    		}
		    		active_foot_progress.setVisibility(View.GONE);
		    		// The adapter was built on this same list, so it refreshes from the merged
		    		// data.
		    		answerAdapter.notifyData(list);
		    	}
		    }
    	}
    };
    /**
     * 点击事件的处理
     */
    private class click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Empty text shows a toast; without a CommentActivity received through mHandler the
			// tap does nothing. After sending, the field is cleared and the keyboard hidden.
			if (v.getId()==R.id.comment_send) {
				String values = comment_edit.getText().toString();
				if ("".equals(values)) {
					Toast.makeText(TweetPub.this, "内容不能为空", Toast.LENGTH_LONG).show();
				}else if(commentActivity != null){
					commentActivity.send(values);
					comment_edit.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
				}
			}else if(v.getId()==R.id.back_aw){
				finish();
			}
		}
	}
    
    /**
     * what 1 is a resize: arg1 RESIZE_UP hides the comment bar, anything else shows it and focuses
     * the edit field. what 0 stores the CommentActivity from obj for the send button. This handler
     * is also passed to AnswerAdapter.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
    			switch (msg.arg1) {
    			case RESIZE_UP:
    				linearLayout_answer.setVisibility(View.GONE);
    				break;
    			default:
    				linearLayout_answer.setVisibility(View.VISIBLE);
    				comment_edit.requestFocus();
    				comment_edit.requestFocusFromTouch();		           		
    			}
    			break;
    		case 0:
    			commentActivity = (CommentActivity)msg.obj;
    			break;
            }
        }
    };
}
