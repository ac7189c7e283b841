/*
 * Shows the detail screen for one news item. A background thread fetches the item by id, and
 * newHandler, on the main thread, fills in the title, lead, counts, time, picture and HTML body,
 * then enables the action buttons that onCreate left disabled. Horizontal swipes load the next or
 * previous item through the same path and replace the shared newsInfo. Two listener classes route
 * clicks: one steps the lead's text size, the other handles navigation, collecting, commenting,
 * sharing and the login prompt. Sending a comment needs the comment button pressed first, because
 * that press creates the CommentActivity object used by send.
 */
package com.pelbelix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.pelbelix.app.been.NewsInfo;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.ResizeLayout;

/**
 * 最新动态详情
 */
public class NewActivity extends BaseActivity {

    private WebView webView;
    private Button backButton, homeBtn, button_send;
    private TextView newinfo_talkTv, news_title;
    private ImageButton new_collect_, new_comment;
    private TextView newinfo_shoucangTv, newinfo_pointTv,
            newinfo_, newinfo_addTimeTv, new_popTv;
    private ImageButton IBnew_text, IBnew_text_;
    private ImageView newinfo_showIv, newinfo_talkIv, new_share;
    private ViewSwitcher viewSwitcher;
    private EditText comment_editText;

    /**
     * Offset in steps of 2 that is added to AppConfig.TEXTSIZE for the lead text. onPause sets it
     * back to 0.
     */
    private int sizeText = 0;
    private ResizeLayout relativeLayout;
    private LinearLayout new_Layout;

    private AppContext appContext;
    /**
     * Item on screen, or null until the first load succeeds. Swiping, sharing, commenting and
     * collecting all read it.
     */
    private NewsInfo newsInfo;
    /**
     * Created by each press of the comment button and used by the send button. While it is null,
     * send does nothing.
     */
    private CommentActivity commentActivity;
    /**
     * Full picture URL of the current item, built in newHandler and passed on to the share call.
     */
    private String pic;
    private int comment = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.newinfo);
        appContext = (AppContext) getApplication();

        pop_ok.setOnClickListener(new backClick());
        pop_cancel.setOnClickListener(new backClick());
        new_popTv = (TextView) this.findViewById(R.id.new_popTv);
        news_title = (TextView) this.findViewById(R.id.news_title);
        relativeLayout = (ResizeLayout) findViewById(R.id.relativeLayout_new);
        viewSwitcher = (ViewSwitcher) this.findViewById(R.id.message_detail_foot_viewswitcher);
        // 下拉列表监听
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        new_popTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.showAsDropDown(v);
            }
        });
        String id = getIntent().getStringExtra("id");
        System.out.println("id = " + id);
        backButton = (Button) this.findViewById(R.id.nBack);

        //监听虚拟键盘的弹出与关闭
        relativeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // 1 means the layout kept or gained height, and 2 means it shrank. For example,
                // oldh 1200 and h 700 gives 2, which this listener treats as the soft keyboard
                // opening. The message goes to mHandler, not newHandler.
                int change = 1;
                System.out.println("OnResize oldh = " + oldh + ",h = " + h);
                if (h < oldh) {
                    change = 2;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                msg.obj = NewActivity.this;
                mHandler.sendMessage(msg);
            }
        });
        homeBtn = (Button) this.findViewById(R.id.backHome);
        newinfo_talkIv = (ImageView) this.findViewById(R.id.newinfo_talkIv_n);
        button_send = (Button) this.findViewById(R.id.button_send);
        new_share = (ImageView) this.findViewById(R.id.new_share);
        // These action views stay disabled until newHandler receives a non-null NewsInfo. This
        // stops their handlers from reading newsInfo while it is still null.
        new_share.setEnabled(false);
        newinfo_talkIv.setEnabled(false);
        new_Layout = (LinearLayout) this.findViewById(R.id.new_Layout);
        /**
         * 评论数、收藏数、点赞数及导语
         */
        newinfo_talkTv = (TextView) this.findViewById(R.id.newinfo_talkTv);
        newinfo_shoucangTv = (TextView) this.findViewById(R.id.newinfo_shoucangTv);
        newinfo_pointTv = (TextView) this.findViewById(R.id.newinfo_pointTv);
        newinfo_ = (TextView) this.findViewById(R.id.newinfo_);
        newinfo_.setTextSize(AppConfig.TEXTSIZE);
        IBnew_text = (ImageButton) this.findViewById(R.id.new_text);
        IBnew_text_ = (ImageButton) this.findViewById(R.id.new_text_);
        newinfo_addTimeTv = (TextView) this.findViewById(R.id.newinfo_addTimeTv);
        newinfo_showIv = (ImageView) this.findViewById(R.id.newinfo_showIv);
        new_collect_ = (ImageButton) this.findViewById(R.id.new_collect_);
        new_comment = (ImageButton) this.findViewById(R.id.new_comment);
        comment_editText = (EditText) findViewById(R.id.comment_editText);
        new_comment.setEnabled(false);
        new_collect_.setEnabled(false);
        webView = (WebView) this.findViewById(R.id.newinfo_Wv);
        webView.getSettings().setDefaultFontSize(15);// 设置字体大小
        webView.getSettings().getTextSize();
        //     设置背景色
        webView.setBackgroundColor(Color.parseColor("#fafafa"));

        backButton.setOnClickListener(new backClick());
        newinfo_talkIv.setOnClickListener(new backClick());
        IBnew_text_.setOnClickListener(new sizeClick());
        IBnew_text.setOnClickListener(new sizeClick());
        IBnew_text.setEnabled(false);
        IBnew_text_.setEnabled(false);
        homeBtn.setOnClickListener(new backClick());
        button_send.setOnClickListener(new backClick());
        new_share.setOnClickListener(new backClick());
        new_collect_.setOnClickListener(new backClick());
        new_comment.setOnClickListener(new backClick());
        // The id comes from the launching intent's "id" extra. The result arrives later through
        // newHandler, so the views above show layout defaults until then.
        loadActiveData(id);
        processExtraData();

        //设置字体大小
        initSize();
    }

    /**
     * 设置字体大小
     */
    private void initSize() {
        newinfo_.setTextSize(AppConfig.TEXTSIZE);
    }

    /**
     * 实现FlingListener
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A left swipe needs more than 100 px of horizontal travel, a horizontal speed over 500,
        // and under 100 px of vertical drift. For example, x going from 400 to 250 with y changing
        // by 30 qualifies.
        if ((e1.getX() - e2.getX()) > 100 && (Math.abs(velocityX) > 500)
                && (Math.abs(e1.getY() - e2.getY()) < 100)) {//向左滑动加载下一条
            if (newsInfo != null && newsInfo.getNext() != null
                    && !"".equals(newsInfo.getNext())) {
                //显示加载框
                loadingPop.setText("正在加载下一条...");
                // Reuses the normal load path, so a successful result replaces newsInfo, and a
                // further swipe then follows the new item's next id.
                loadActiveData(newsInfo.getNext());
            }
            // The gesture counts as consumed even when there is no next id, so a left swipe on the
            // last item does nothing else.
            return true;
        } else if ((e2.getX() - e1.getX()) > 100 && (Math.abs(velocityX) > 500)
                && (Math.abs(e1.getY() - e2.getY()) < 100)) {//向右滑动加载上一条
            System.out.println("newsInfo.getPrev() = " + (newsInfo != null ? newsInfo.getPrev() : null));
            if (newsInfo != null && newsInfo.getPrev() != null
                    && !"".equals(newsInfo.getPrev())) {
                //显示加载框
                loadingPop.setText("正在加载上一条...");
                loadActiveData(newsInfo.getPrev());
            }
            return true;
        }
        // Gestures that are mostly vertical, slow or short fall through here.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        getIntent();
    }

    private void loadActiveData(final String id) {
        // 显示加载框
        loadingPop.show();
        new Thread() {
            public void run() {
                // The network call runs off the main thread. Only the Message is handed back, so
                // all view updates happen in newHandler.
                Message msg = Message.obtain();
                try {
                    NewsInfo news = appContext
                            .getNewsInfo(id);
                    msg.obj = news;
                    msg.what = 0;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.obj = e;
                    // The exception travels in obj, but case -1 only shows a failure text and does
                    // not read it.
                    msg.what = -1;
                }
                newHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 下拉菜单项点击
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            popMenu.dismiss();
            // Position 0 only closes this screen. Other positions open NewsFragment on that
            // item's list (menu order mapped to NewsFragment's "index") and then close this screen.
            if (position == 0) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(NewActivity.this, NewsFragment.class);
                // For example, position 2 passes index 5 and position 4 passes index 3.
                intent.putExtra("index", new int[]{4, 1, 5, 2, 3}[position]);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * This Handler is created on the main thread, so handleMessage runs there. what codes: 0 is a
     * loaded NewsInfo in obj, -1 is a failed load, -2 a failed collect request, 1 is a collect
     * result in arg1. Any other code only closes the loading popup.
     */
    Handler newHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The popup is closed before any case is handled, so it closes even for codes with no
            // case of their own.
            if (loadingPop != null && loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
            switch (msg.what) {
                case 0:// 获取数据
                    // newsInfo is replaced on every successful load. The swipe handlers read its
                    // next and prev ids, and the comment, share and collect actions read its id.
                    if (msg.obj != null) {
                        newsInfo = (NewsInfo) msg.obj;
                        newinfo_talkTv.setText("  "
                                + newsInfo.getComment_num());
                        newinfo_shoucangTv.setText(" ("
                                + newsInfo.getNews_like() + ")");
                        System.out.println("newsInfo.getLikestatus() = " + newsInfo.getLikestatus());
                        // A like status of 1 shows the selected icon, and any other value shows
                        // the plain one. setBounds is needed because setCompoundDrawables draws a
                        // drawable at the bounds it already has.
                        if (newsInfo.getLikestatus() == 1) {
                            Drawable drawable = getResources().getDrawable(R.drawable.select_sc);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //此为左边
                            newinfo_shoucangTv.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.xx);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //此为左边
                            newinfo_shoucangTv.setCompoundDrawables(drawable, null, null, null);
                        }
                        newinfo_pointTv.setText(" (" + newsInfo.getPoint()
                                + ")");
                        newinfo_.setText(""
                                + newsInfo.getNew_lead());
                        news_title.setText(""
                                + newsInfo.getNews_title());
                        newinfo_addTimeTv.setText("  "
                                + StringUtils.longToDate(newsInfo
                                .getAddTime()));
                        // With a null base URL, any relative links inside the HTML body are
                        // resolved against about:blank.
                        webView.loadDataWithBaseURL(null, newsInfo.getContent(),
                                "text/html", "UTF-8", null);
                        // Every action button is enabled only at this point, once newsInfo is
                        // known to be non-null.
                        newinfo_talkIv.setEnabled(true);
                        IBnew_text_.setEnabled(true);
                        IBnew_text.setEnabled(true);
                        new_share.setEnabled(true);
                        new_comment.setEnabled(true);
                        new_collect_.setEnabled(true);
                        new_Layout.setVisibility(View.VISIBLE);
                        // The same URL is used for the picture shown here and for the later share
                        // call.
                        pic = "http://www.site.example/Public/Nuploads/NewsImage/" + newsInfo.getNewPicName();
                        //处理图片尺寸
                        ViewGroup.LayoutParams layoutParams = newinfo_showIv.getLayoutParams();
                        // The picture fills the width value and keeps a 3:2 ratio. For example, a
                        // width of 720 gives a height of 480, using integer division.
                        layoutParams.width = width;
                        layoutParams.height = width * 2 / 3;
                        newinfo_showIv.setLayoutParams(layoutParams);
                        imageLoader.displayImage(pic, newinfo_showIv, options);
                        //加载成功
                        loadingPop.setText("加载成功");
                        if (loadingPop != null && loadingPop.isShowing()) {
                            loadingPop.dismiss();
                        }

                    } else {
                        loadingPop.setText("加载失败");
                        if (loadingPop != null && loadingPop.isShowing()) {
                            loadingPop.dismiss();
                        }
                    }
                    break;
                case -1:// 获取失败
                    loadingPop.setText("加载失败");
                    if (loadingPop != null && loadingPop.isShowing()) {
                        loadingPop.dismiss();
                    }
                    break;
                case -2:// 收藏失败
                    ((AppException) msg.obj).makeToast(getApplicationContext());
                    break;
                case 1:// 收藏
                    // Result codes from JsonUtil.addCollect: 1 means added, 2 means already
                    // collected, and 3 toggles the dialog. Any other value falls through and shows
                    // a toast with empty text.
                    int result = msg.arg1;
                    String tip = "";
                    if (result == 1) {//添加收藏成功
                        // Sets a static flag on NewsFragment before the count is updated.
                        NewsFragment.refresh = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.select_sc);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //此为左边
                        newinfo_shoucangTv.setCompoundDrawables(drawable, null, null, null);
                        // The count is recomputed from the value loaded with the item, not stored.
                        // For example, news_like 7 shows "(8)". A second success before a reload
                        // would still show "(8)".
                        newinfo_shoucangTv.setText(" ("
                                + (newsInfo.getNews_like() + 1) + ")");
                        tip = "添加收藏成功";
                    } else if (result == 2) {
                        tip = "已添加收藏";
                    } else if (result == 3) {
                        // Code 3 shows the dialog when it is hidden and closes it when it is open.
                        // Its OK button, handled in backClick, opens LoginActivity.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        } else {
                            dialog.show();
                        }
                        break;
                    }
                    Toast.makeText(getApplicationContext(), tip,
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    private class sizeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.new_text:
                    // The bound is checked before the step of 2, so the size can end up to 2 past
                    // it. For example, if TEXTSIZE were 15, clicks would give 17 and then 19, and
                    // then stop.
                    if (AppConfig.TEXTSIZE + sizeText < 18) {
                        sizeText += 2;
                        newinfo_.setTextSize(AppConfig.TEXTSIZE
                                + sizeText);
                    }
                    break;
                case R.id.new_text_:
                    // Mirrors the increase: the size shrinks by 2 while it is above 14. For
                    // example, 18 goes to 16 and then 14, and then stops.
                    if (AppConfig.TEXTSIZE + sizeText > 14) {
                        sizeText -= 2;
                        newinfo_.setTextSize(AppConfig.TEXTSIZE
                                + sizeText);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One listener shared by every tappable view except the size buttons. It picks its action from
     * the clicked view's id.
     */
    private class backClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.nBack) {// 返回
                // Closes through AppManager rather than a direct finish call, unlike the back-key
                // and menu paths.
                AppManager.getAppManager().finishActivity(NewActivity.this);
            } else if (v.getId() == R.id.backHome) {// 首页
                Intent intent = new Intent(NewActivity.this, MainActivity.class);
                // Opens MainActivity without finishing this screen.
                startActivity(intent);
            } else if (v.getId() == R.id.new_collect_) {// 加入收藏
                System.out.println("R.id.new_collect_");
                addCollect();
            } else if (v.getId() == R.id.new_comment) {// 评论
                // Child 0 of the footer switcher holds the comment input. The keyboard toggle then
                // brings up the soft keyboard for it.
                viewSwitcher.setDisplayedChild(0);
                //  显示键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                //  初始化评论
                commentActivity = new CommentActivity(newsInfo.getId(), 0, 1, "", NewActivity.this, null, 2, newinfo_talkTv, newsInfo.getComment_num());
            } else if (v.getId() == R.id.newinfo_talkIv_n) {// 查看评论
                // Reads the count back from the label newHandler wrote as two spaces followed by
                // the number. For example, "  12" becomes 12 once the spaces are removed.
                if (Integer.parseInt(newinfo_talkTv.getText().toString().replace(" ", "")) == 0) {
                    //显示滚动信息
                    Toast.makeText(getApplicationContext(), "暂无评论",
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(NewActivity.this, CommentPubActivity.class);
                    // The extras are attached only when an item is loaded. Otherwise
                    // CommentPubActivity starts without a title, id or type.
                    if (newsInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", newsInfo.getNews_title());
                        bundle.putInt("id", newsInfo.getId());
                        bundle.putInt("type", 0);
                        intent.putExtras(bundle);
                    }

                    startActivity(intent);
                }
            } else if (v.getId() == R.id.new_share) {// 分享
                String title = "";
                if (newsInfo != null) {
                    // The share text has the form "#title#" followed by a new line and the lead.
                    // The link built below appends the item id as a query parameter.
                    title = "#" + newsInfo.getNews_title() + "#\n" + newsInfo.getNew_lead();
                }
                UIHelper.showShare(getApplicationContext(), null, pic, title, "http://www.site.example/wap/minfoview.html?id=" + newsInfo.getId());
            } else if (v.getId() == R.id.pop_ok) {// 弹出框确定
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //打开登录页
                Intent intent = new Intent(NewActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.pop_cancel) {// 弹出框取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.button_send) {
                String content = comment_editText.getText().toString();
                // Only an exactly empty string is rejected, so text made only of whitespace is
                // sent.
                if ("".equals(content)) {
                    // 显示滚动信息
                    Toast.makeText(getApplicationContext(), "内容不能为空",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Without an earlier press of the comment button, there is no CommentActivity
                    // and the tap is silently dropped.
                    if (commentActivity != null) {
                        commentActivity.send(content);
                        comment_editText.setText("");
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }

        /**
         * 添加收藏
         */
        private void addCollect() {
            new Thread() {
                public void run() {
                    // When no item is loaded, no message is posted at all, so no toast or dialog
                    // follows a tap.
                    if (newsInfo != null) {
                        Message msg = Message.obtain();
                        try {
                            // Passes the loaded item's id and a fixed 4. The returned int becomes
                            // arg1 for newHandler case 1.
                            int result = JsonUtil.addCollect((AppContext) getApplication(), newsInfo.getId(), 4);
                            msg.arg1 = result;
                            msg.what = 1;
                        } catch (AppException e) {
                            msg.obj = e;
                            // newHandler shows the failure's toast for -2.
                            msg.what = -2;
                            e.printStackTrace();
                        }
                        newHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            // Finishing here does not consume the event. It is still passed to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // Resetting the offset means a later size click steps from AppConfig.TEXTSIZE again,
        // whatever size the lead is currently showing.
        sizeText = 0;
        // Resets a shared static in AppConfig each time this screen leaves the foreground.
        AppConfig.DATA_NEW = 0;
        super.onPause();
    }
}
