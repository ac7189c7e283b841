/*
 * Shows five paged lists (news, vege, cook, store and sw) on a ScrollLayout, where the screen
 * index passed to respond picks the visible list and loads its first page the first time it is
 * shown. Each load runs on a new thread that calls AppContext or JsonUtil and posts a Message to
 * that list's Handler: what holds the item count (-1 or -2 on failure), arg1 the action and arg2
 * the page. The handler replaces or merges into the list field its adapter shares, then sets the
 * list's tag to 1 (more pages), 3 (full) or, through the scroll listener, 2 (loading). Scroll
 * listeners use that tag to fetch the next page when the footer comes into view, pull-to-refresh
 * reloads page 1, and onResume reloads the last opened page when the static refresh flag is set.
 * The news header holds a ViewPager of nominate items that a scheduled executor advances through a
 * Handler, while a slide button reveals a search field that switches the current list between
 * normal and search loading through AppConfig flags.
 */
package com.pelbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelix.app.adapter.CookAdapter;
import com.pelbelix.app.adapter.MyViewPagerAdapter;
import com.pelbelix.app.adapter.NewsAdapter;
import com.pelbelix.app.adapter.ShiWuAdapter;
import com.pelbelix.app.adapter.StoreAdapter;
import com.pelbelix.app.adapter.VegetaAdapter;
import com.pelbelix.app.been.Cook;
import com.pelbelix.app.been.CookList;
import com.pelbelix.app.been.News;
import com.pelbelix.app.been.NewsList;
import com.pelbelix.app.been.Nominate;
import com.pelbelix.app.been.NominateList;
import com.pelbelix.app.been.ShiCai;
import com.pelbelix.app.been.ShiCaiJ;
import com.pelbelix.app.been.StoreShop;
import com.pelbelix.app.been.StoreShopList;
import com.pelbelix.app.been.Vege;
import com.pelbelix.app.been.VegeList;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.PullToRefreshListView;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;
import com.pelbelix.widget.MyHorizontalScrollView;
import com.zy.app.common.LoadingPopupWindow;
import com.zy.app.common.PopMenu;
import com.zy.app.common.ScrollLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class NewsFragment extends Activity  {

	/**
	 * Public and static, so code outside this activity can set it; onResume reloads page currP of
	 * whichever list is visible while it is true and then sets it back to false.
	 */
	public static boolean refresh=false;
    private ScrollLayout scrollLayout;
    private EditText search_edit;
    private AppContext appContext;// 全局Context
    
    /**
     * Number of news items reached by the pages loaded so far; the scroll listener asks for page
     * lvNewsSumData / 15 + 1 next, so 15 loaded items lead to page 2.
     */
    private int lvNewsSumData=0;		

    /**
     * newsAdapter is built over this same list in initView, so newHandler changes it in place and
     * then calls notifyData instead of handing over a new list.
     */
    List<News> newList = new LinkedList<News>();
    private int lvCookSumData=0;		//捞取数据个数
    private List<Cook> List_cook = new LinkedList<Cook>();
    private int lvSwSumData=0;	
    private List<ShiCai> swlist = new LinkedList<ShiCai>();
    
    private int lvVSumData=0;	
    /**
     * An ArrayList, unlike the other list fields, which are LinkedLists; the merge step's
     * remove(n) and add(n) work on either.
     */
    private List<Vege> List_vege = new ArrayList<Vege>();


    private int lvStoreSumData=0;	
    private List<StoreShop> storeList = new LinkedList<StoreShop>();
    /**
     * Carousel items shared with myGalleryAdapter; nominateHandler appends to it without removing
     * anything, and ScrollTask takes its size as the modulus for the next page.
     */
    private List<Nominate> nominates = new ArrayList<Nominate>();
    private TextView list_title;
    private PopMenu popMenu;
    private TextView search_tv;
    private ImageView btnSlide;
    
    private View app;
    private View menu;
    
    /**
     * Page of the item last tapped in any list, set by the item click listeners as (index / 15) +
     * 1; onResume reloads this page when refresh is set, and it starts at 0 until an item is
     * tapped.
     */
    private int currP = 0;
    private LoadingPopupWindow loadingPop;
    /**
     * Replaced rather than reused: every start creates a fresh single-thread executor, and
     * shutdown in onStop or in nominateHandler ends the previous one.
     */
    private ScheduledExecutorService scheduledExecutorService; // 定义轮播的执行器
    private PullToRefreshListView newPullToRefreshView;
    private ListView newListView;
    private View news_footer;
    private ProgressBar foot_progress_new;
    private TextView more_tv_new;// 加载更多
    private NewsAdapter newsAdapter;
    
    private PullToRefreshListView cookPullToRefreshView;
    private ListView cookListView;
    private View cook_footer;
    private ProgressBar foot_progress_cook;
    private TextView more_tv_cook;// 加载更多
    private CookAdapter cookAdapter;
    
    private PullToRefreshListView swPullToRefreshView;
    private View sw_footer;
    private ProgressBar foot_progress_sw;
    private TextView more_tv_sw;// 加载更多
    private ShiWuAdapter shiWuAdapter;
    
    private PullToRefreshListView vPullToRefreshView;
    private View vegeta_footer;
    private ProgressBar foot_progress_vegeta;
    private TextView more_tv_vegeta;// 加载更多
    private VegetaAdapter vegetaAdapter;
    
    
    private PullToRefreshListView storePullToRefreshView;
    private View store_footer;
    private ProgressBar foot_progress_store;
    private TextView more_tv_store;// 加载更多
    private StoreAdapter storeAdapter;
    private Button backButton;
    private Button btn_setting;
    private Button btn_person_;
    private MyViewPager myGallery;
    private MyViewPagerAdapter myGalleryAdapter;
    private List<View> dots ;
    /**
     * Index the carousel should show next; ScrollTask advances it on the executor thread, handler
     * applies it on the main thread, and onPageSelected sets it when the user swipes.
     */
    private int currentItem = 0;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * it only moves myGallery to currentItem, because ScrollTask cannot touch views from its
     * executor thread.
     */
    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
        	 myGallery.setCurrentItem(currentItem);
            
        }
    };
    private MyHorizontalScrollView scrollView;
    /**
     * Tells the search and slide buttons which list to act on: 1 vege, 2 cook, 3 store, 4 sw, as
     * set by respond; it stays -1 until one of those screens has been shown.
     */
    private int searchType=-1;
    private TextView text;

    // 推荐轮播数据
    Handler nominateHandler = new Handler() {
        // Fed only by init; messages carry the nominate count in what, or -1 with the AppException
        // in obj.
        @Override
        public void handleMessage(Message msg) {
            // A failed fetch is ignored here, so the carousel keeps the items it already had and
            // no new executor is started.
            if (msg.what >= 0) {
                NominateList nominateList = (NominateList) msg.obj;
                if (nominateList != null) {
                    if (nominates.size() > 0) {
                        // 只加入尚未存在的推荐
                        for (Nominate item : nominateList.getNominates()) {
                            // Matching is by getId, so duplicates are skipped: held ids {1, 2} and
                            // incoming {2, 3} give {1, 2, 3}.
                            boolean flag = false;
                            for (Nominate old : nominates) {
                                if (old.getId() == item.getId()) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                nominates.add(item);
                            }
                        }
                    } else {
                        nominates.addAll(nominateList.getNominates());
                    }
                    // Each delivery of nominate data stops the executor before and starts a new
                    // one. It first advances the carousel after 1 s, then every 3 s.
                    myGalleryAdapter.notifyData(nominates);
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdown();
                    }
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                    scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
                }
            }
        }
    };

    // msg.what: 条目数；-1 网络异常；-2 解析异常。msg.arg1: 1/2 刷新，3 追加
    Handler vegeHandler = new Handler() {
        // Every branch below ends with the footer progress bar hidden, and the loading popup is
        // closed first whether the load worked or not.
        @Override
        public void handleMessage(Message msg) {
            // Closes the popup that initPop shows before a search or before leaving search mode;
            // when no popup is showing it does nothing.
            closePop();
            if (msg.what >= 0) {
                VegeList vegeList = (VegeList) msg.obj;
                switch (msg.arg1) {
                // Actions 1 and 2 replace the whole list with the received page. The count is taken
                // from msg.what only when the list already held items; a null result keeps both.
                case 1:
                case 2:
                    if (List_vege.size() > 0 && vegeList != null) {
                        lvVSumData = msg.what;
                        for (Vege item : vegeList.getVegeLists()) {
                            for (Vege old : List_vege) {
                                if (old.getId() == item.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (vegeList != null) {
                        List_vege.clear();
                        List_vege.addAll(vegeList.getVegeLists());
                    }
                    break;
                case 3:
                    if (vegeList != null) {
                        // A page-1 load sent as action 3 (first show, a search, or leaving search)
                        // starts over, so its results replace the list instead of being merged
                        // into it.
                        if (msg.arg2 == 1) {
                            lvVSumData = 0;
                            List_vege.clear();
                        }
                        // The count reaches the end of this page, so reloading a page already
                        // counted leaves it as it was.
                        lvVSumData = Math.max(lvVSumData, (msg.arg2 - 1) * 15 + msg.what);
                        if (List_vege.size() > 0) {
                            // 已存在的条目在点赞状态为1时替换，其余追加
                            for (Vege item : vegeList.getVegeLists()) {
                                boolean flag = false;
                                int n = 0;
                                for (Vege old : List_vege) {
                                    if (old.getId() != item.getId()) {
                                        n++;
                                        continue;
                                    }
                                    if (item.getLikestatus() == 1) {
                                        List_vege.remove(n);
                                        List_vege.add(n, item);
                                    }
                                    flag = true;
                                    break;
                                }
                                if (!flag) {
                                    List_vege.add(item);
                                }
                            }
                        } else {
                            List_vege.addAll(vegeList.getVegeLists());
                        }
                    }
                    break;
                default:
                    break;
                }
                // A page shorter than 15 means there is nothing more: tag 3 stops the scroll
                // listener and the footer shows load_full. Exactly 15 sets tag 1 so reaching the
                // footer loads the next page; a count above 15 leaves the tag as it was.
                if (msg.what < 15) {
                    vPullToRefreshView.setTag(3);
                    more_tv_vegeta.setText(R.string.load_full);
                } else if (msg.what == 15) {
                    vPullToRefreshView.setTag(1);
                    more_tv_vegeta.setText(R.string.load_more);
                }
                foot_progress_vegeta.setVisibility(View.GONE);
                vegetaAdapter.notifyData(List_vege);
            } else if (msg.what != -1 && msg.what == -2) {
                // Only a parse failure (-2) empties the list and the adapter; a network failure
                // (-1) keeps whatever is shown.
                List_vege.clear();
                vegetaAdapter.notifyData(null);
            }
            // Called for every message, but it returns at once unless what is negative, in which
            // case it toasts the error and lets the footer retry.
            loadFailed(msg, vPullToRefreshView, more_tv_vegeta);
            foot_progress_vegeta.setVisibility(View.GONE);
            // Only the pull-to-refresh path (action 2) ends the pull animation with an update time
            // stamp and jumps back to the first row.
            if (msg.arg1 == 2) {
                vPullToRefreshView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                vPullToRefreshView.setSelection(0);
            }
        }
    };

    /**
     * Same flow as vegeHandler, applied to swlist, swPullToRefreshView and the sw footer.
     */
    Handler swHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closePop();
            if (msg.what >= 0) {
                ShiCaiJ shiCaiJ = (ShiCaiJ) msg.obj;
                switch (msg.arg1) {
                case 1:
                case 2:
                    if (swlist.size() > 0 && shiCaiJ != null) {
                        lvSwSumData = msg.what;
                        for (ShiCai item : shiCaiJ.getShiCais()) {
                            for (ShiCai old : swlist) {
                                if (old.getId() == item.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (shiCaiJ != null) {
                        swlist.clear();
                        swlist.addAll(shiCaiJ.getShiCais());
                    }
                    break;
                case 3:
                    if (shiCaiJ != null) {
                        if (msg.arg2 == 1) {
                            lvSwSumData = 0;
                            swlist.clear();
                        }
                        // Example: page 1 with 15 items gives 15; page 2 with 7 then gives max(15,
                        // 15 + 7) = 22 and tag 3, so no third page is requested.
                        lvSwSumData = Math.max(lvSwSumData, (msg.arg2 - 1) * 15 + msg.what);
                        if (swlist.size() > 0 && shiCaiJ != null) {
                            // Example: held ids [4, 5], incoming 5 with likestatus 1 and 6: the
                            // new 5 replaces index 1 in place and 6 is appended, giving [4, 5, 6];
                            // with likestatus 0 the stored 5 would stay.
                            for (ShiCai item : shiCaiJ.getShiCais()) {
                                boolean flag = false;
                                int n = 0;
                                for (ShiCai old : swlist) {
                                    if (old.getId() != item.getId()) {
                                        n++;
                                        continue;
                                    }
                                    if (item.getLikestatus() == 1) {
                                        swlist.remove(n);
                                        swlist.add(n, item);
                                    }
                                    flag = true;
                                    break;
                                }
                                if (!flag) {
                                    swlist.add(item);
                                }
                            }
                        } else {
                            swlist.addAll(shiCaiJ.getShiCais());
                        }
                    }
                    break;
                default:
                    break;
                }
                if (msg.what < 15) {
                    swPullToRefreshView.setTag(3);
                    more_tv_sw.setText(R.string.load_full);
                } else if (msg.what == 15) {
                    swPullToRefreshView.setTag(1);
                    more_tv_sw.setText(R.string.load_more);
                }
                foot_progress_sw.setVisibility(View.GONE);
                shiWuAdapter.notifyData(swlist);
            } else if (msg.what != -1 && msg.what == -2) {
                swlist.clear();
                shiWuAdapter.notifyData(null);
            }
            loadFailed(msg, swPullToRefreshView, more_tv_sw);
            foot_progress_sw.setVisibility(View.GONE);
            if (msg.arg1 == 2) {
                swPullToRefreshView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                swPullToRefreshView.setSelection(0);
            }
        }
    };

    /**
     * Same shape as the other list handlers, but it does not call closePop, and its action 3 never
     * clears the list.
     */
    Handler newHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                NewsList newslist = (NewsList) msg.obj;
                switch (msg.arg1) {
                case 1:
                case 2:
                    if (newList.size() > 0 && newslist != null) {
                        // The count from msg.what is taken only when the list already held items;
                        // a first refresh into an empty list leaves lvNewsSumData unchanged.
                        lvNewsSumData = msg.what;
                        for (News item : newslist.getNewsInfo()) {
                            for (News old : newList) {
                                if (old.getId() == item.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (newslist != null) {
                        newList.clear();
                        newList.addAll(newslist.getNewsInfo());
                    }
                    break;
                case 3:
                    if (newslist != null) {
                        // This case has no page-1 reset: new news items are always merged into
                        // what the list already holds. The count reaches the end of page arg2.
                        lvNewsSumData = Math.max(lvNewsSumData, (msg.arg2 - 1) * 15 + msg.what);
                        if (newList.size() > 0 && newslist != null) {
                            for (News item : newslist.getNewsInfo()) {
                                boolean flag = false;
                                int n = 0;
                                for (News old : newList) {
                                    if (old.getId() != item.getId()) {
                                        n++;
                                        continue;
                                    }
                                    System.out.println("a2.getLikestatus() = " + item.getLikestatus()
                                            + ",a1.getLikestatus() = " + item.getLikestatus());
                                    // Only an incoming copy with likestatus 1 displaces the stored
                                    // news item at index n; any other status keeps the stored
                                    // entry and the incoming one is dropped.
                                    if (item.getLikestatus() == 1) {
                                        newList.remove(n);
                                        newList.add(n, item);
                                    }
                                    flag = true;
                                    break;
                                }
                                if (!flag) {
                                    newList.add(item);
                                }
                            }
                        } else {
                            newList.addAll(newslist.getNewsInfo());
                        }
                    }
                    break;
                default:
                    break;
                }
                if (msg.what < 15) {
                    newPullToRefreshView.setTag(3);
                    more_tv_new.setText(R.string.load_full);
                } else if (msg.what == 15) {
                    newPullToRefreshView.setTag(1);
                    more_tv_new.setText(R.string.load_more);
                }
                foot_progress_new.setVisibility(View.GONE);
                newsAdapter.notifyData(newList);
            } else if (msg.what != -1 && msg.what == -2) {
                // A -2 parse failure empties the news list; with no search path here, initPop is
                // not involved.
                newList.clear();
                newsAdapter.notifyData(null);
            }
            loadFailed(msg, newPullToRefreshView, more_tv_new);
            foot_progress_new.setVisibility(View.GONE);
            if (msg.arg1 == 2) {
                newPullToRefreshView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                newPullToRefreshView.setSelection(0);
            }
        }
    };

    /**
     * Same flow as vegeHandler, applied to storeList and the store footer.
     */
    Handler storeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closePop();
            if (msg.what >= 0) {
                StoreShopList storeShopList = (StoreShopList) msg.obj;
                switch (msg.arg1) {
                case 1:
                case 2:
                    if (storeList.size() > 0 && storeShopList != null) {
                        lvStoreSumData = msg.what;
                        for (StoreShop item : storeShopList.getStoreShops()) {
                            for (StoreShop old : storeList) {
                                if (old.getId() == item.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (storeShopList != null) {
                        storeList.clear();
                        storeList.addAll(storeShopList.getStoreShops());
                    }
                    break;
                case 3:
                    if (storeShopList != null) {
                        // The list is cleared and the count zeroed before the max below, so page 1
                        // always starts from scratch.
                        if (msg.arg2 == 1) {
                            storeList.clear();
                            lvStoreSumData = 0;
                        }
                        // Because of that reset, reloading page 1 from onResume drops later pages:
                        // with 30 shops held, a page 1 of 15 leaves 15 items and a count of max(0,
                        // 0 + 15) = 15.
                        lvStoreSumData = Math.max(lvStoreSumData, (msg.arg2 - 1) * 15 + msg.what);
                        if (storeList.size() > 0) {
                            for (StoreShop item : storeShopList.getStoreShops()) {
                                boolean flag = false;
                                int n = 0;
                                for (StoreShop old : storeList) {
                                    if (old.getId() != item.getId()) {
                                        n++;
                                        continue;
                                    }
                                    if (item.getLikestatus() == 1) {
                                        storeList.remove(n);
                                        storeList.add(n, item);
                                    }
                                    flag = true;
                                    break;
                                }
                                if (!flag) {
                                    storeList.add(item);
                                }
                            }
                        } else {
                            storeList.addAll(storeShopList.getStoreShops());
                        }
                    }
                    break;
                default:
                    break;
                }
                if (msg.what < 15) {
                    storePullToRefreshView.setTag(3);
                    more_tv_store.setText(R.string.load_full);
                } else if (msg.what == 15) {
                    storePullToRefreshView.setTag(1);
                    more_tv_store.setText(R.string.load_more);
                }
                foot_progress_store.setVisibility(View.GONE);
                storeAdapter.notifyData(storeList);
            } else if (msg.what != -1 && msg.what == -2) {
                storeList.clear();
                storeAdapter.notifyData(null);
            }
            loadFailed(msg, storePullToRefreshView, more_tv_store);
            foot_progress_store.setVisibility(View.GONE);
            if (msg.arg1 == 2) {
                storePullToRefreshView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                storePullToRefreshView.setSelection(0);
            }
        }
    };

    /**
     * Same flow as vegeHandler, applied to List_cook and the cook footer.
     */
    Handler cookHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closePop();
            if (msg.what >= 0) {
                CookList cookList = (CookList) msg.obj;
                switch (msg.arg1) {
                case 1:
                case 2:
                    if (List_cook.size() > 0 && cookList != null) {
                        lvCookSumData = msg.what;
                        for (Cook item : cookList.getCookInfo()) {
                            for (Cook old : List_cook) {
                                if (old.getId() == item.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (cookList != null) {
                        List_cook.clear();
                        List_cook.addAll(cookList.getCookInfo());
                    }
                    break;
                case 3:
                    if (cookList != null) {
                        if (msg.arg2 == 1) {
                            lvCookSumData = 0;
                            List_cook.clear();
                        }
                        // Example: pages 1 and 2 of 15 cooks each give a count of 30, so the next
                        // footer scroll asks for page 30 / 15 + 1 = 3.
                        lvCookSumData = Math.max(lvCookSumData, (msg.arg2 - 1) * 15 + msg.what);
                        if (List_cook.size() > 0) {
                            for (Cook item : cookList.getCookInfo()) {
                                boolean flag = false;
                                int n = 0;
                                for (Cook old : List_cook) {
                                    if (old.getId() != item.getId()) {
                                        n++;
                                        continue;
                                    }
                                    if (item.getLikestatus() == 1) {
                                        List_cook.remove(n);
                                        List_cook.add(n, item);
                                    }
                                    flag = true;
                                    break;
                                }
                                if (!flag) {
                                    List_cook.add(item);
                                }
                            }
                        } else {
                            List_cook.addAll(cookList.getCookInfo());
                        }
                    }
                    break;
                default:
                    break;
                }
                // The tag set here is what the cook scroll listener tests before loading more; 3
                // ends paging until a refresh or page-1 load sets it back to 1.
                if (msg.what < 15) {
                    cookPullToRefreshView.setTag(3);
                    more_tv_cook.setText(R.string.load_full);
                } else if (msg.what == 15) {
                    cookPullToRefreshView.setTag(1);
                    more_tv_cook.setText(R.string.load_more);
                }
                foot_progress_cook.setVisibility(View.GONE);
                cookAdapter.notifyData(List_cook);
            } else if (msg.what != -1 && msg.what == -2) {
                List_cook.clear();
                cookAdapter.notifyData(null);
            }
            loadFailed(msg, cookPullToRefreshView, more_tv_cook);
            foot_progress_cook.setVisibility(View.GONE);
            if (msg.arg1 == 2) {
                cookPullToRefreshView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                cookPullToRefreshView.setSelection(0);
            }
        }
    };

    /**
     * Order matters: initView must find and wire the lists before respond touches them, and
     * respond is called directly for the screen chosen by the extras, before initClick attaches
     * the screen change listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        loadingPop = new LoadingPopupWindow(this);
        // index and id come from a notification extra; both must be set (index not 0, id not -1)
        // for the detail screen to open.
        int index = getIntent().getIntExtra("index", 0);// 收到通知传入的值
        int id=getIntent().getIntExtra("id", -1);
        if (index != 0&&id!=-1) {// 不等于0，说明点击了通知条
        	jpush(index, id);
        } 
        appContext = (AppContext) getApplication();
        scrollLayout = (ScrollLayout) findViewById(R.id.main_scrolllayout);
        initView();
        
        // Maps the notification index to a screen: 1 to 1, 2 to 3, 3 to 4, 4 to 0 and 5 to 2;
        // respond shows that list and loads it if it is empty, then the ScrollLayout is moved to
        // the same screen. Index 0 calls neither.
        if(index==1){
        	 respond(1);
             scrollLayout.setScreen(1);
        }else if(index==2){
        	 respond(3);
             scrollLayout.setScreen(3);
        }
       if(index==3){
        	 respond(4);
             scrollLayout.setScreen(4);
        }else if(index==4){
        	 respond(0);
             scrollLayout.setScreen(0);
        }
       if(index==5){
    	   respond(2);
           scrollLayout.setScreen(2);
       }
        
        initClick();
    }


	/**
	 * Opens the detail activity for the notified item: 1 VegetaActivity, 2 StoreActivity, 3
	 * ShiWActivity, 4 NewActivity, 5 CookActivity, matching the screens onCreate selects for the
	 * same index.
	 */
	private void jpush(int index, int id) {
		Intent intent=new Intent();
		 switch (index) {
		case 1:
			intent.setClass(this, VegetaActivity.class);
			break;
		case 2:
			intent.setClass(this, StoreActivity.class);

			break;
		case 3:
			intent.setClass(this, ShiWActivity .class);
			break;
		case 4:
			intent.setClass(this, NewActivity.class);
			break;
		case 5:
			intent.setClass(this, CookActivity.class);
			break;

		default:
			break;
		}
		// The id is passed as a String extra, the same form the item click listeners in initClick
		// use.
		intent.putExtra("id", id+"");
		startActivity(intent);
	}
    /**
     * Pairs with onStop, which shuts the carousel executor down; a shut-down executor takes no
     * more tasks, so a new one is built here with the same 1 s delay and 3 s period.
     */
    @Override
	protected void onRestart() {
		super.onRestart();
        // 当前Activity转到前台运行时需要执行的动作（继续轮播） 
        scheduledExecutorService = Executors  
                .newSingleThreadScheduledExecutor();  
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,  
                TimeUnit.SECONDS);  
	}
    @Override
   	protected void onStart() {
   		super.onStart();		
       }
    
     
	@Override
	protected void onStop() {
		// Stopping the executor here keeps ScrollTask from posting carousel steps while the
		// activity is not visible.
		if (scheduledExecutorService != null) {  
            scheduledExecutorService.shutdown();  
        } 
		super.onStop();
	}

    /**
     * Fetches the nominate items on a new thread; what holds their count, 0 when the result is
     * null, or -1 on AppException.
     */
    private void init(){
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					NominateList nominateList = appContext
							.getNominate();
			
					msg.obj = nominateList;
					msg.what = nominateList != null ? nominateList
							.getNominates().size() : 0;
				} catch (AppException e) {
					msg.obj = e;
					msg.what = -1;
					e.printStackTrace();
				}
				// Posted at the front of the queue, so it is handled before messages already
				// waiting for nominateHandler.
				nominateHandler.sendMessageAtFrontOfQueue(msg);
			}
		}.start();
    }
    @Override
    protected void onPause() {
    	// Stores the pause moment in whole seconds (milliseconds divided by 1000) on AppContext.
    	appContext.setTime(new Date().getTime()/1000);
    	super.onPause();
    }
    @Override
	protected void onResume() {
		super.onResume();
		// With no network the app's login state is cleared before the person button is updated to
		// show it.
		if (!appContext.isNetworkConnected())
			appContext.Logout();
		if (btn_person_ != null) {// 设置已登录或未登录状态

			UIHelper.showSettingLoginOrLogout(this, btn_person_);
		} 
		// Only the visible list is reloaded, with action 3 so returned items merge by id; if no
		// list is visible, refresh stays true for the next resume.
		if(newPullToRefreshView.getVisibility()==View.VISIBLE&&refresh){
			loadActiveData(currP, true, true, 3);
			refresh=false;
		}else if(vPullToRefreshView.getVisibility()==View.VISIBLE&&refresh){
			initVege(currP, true, true, 3);
			refresh=false;
		}else if(cookPullToRefreshView.getVisibility()==View.VISIBLE&&refresh){
			initCook(currP, true, true, 3);
			refresh=false;
		}else if(storePullToRefreshView.getVisibility()==View.VISIBLE&&refresh){
			initStore(currP, true, true, 3);
			refresh=false;
		}else if(swPullToRefreshView.getVisibility()==View.VISIBLE&&refresh){
			initSw(currP, true, true, 3);
			refresh=false;
		}
	}
    /**
     * Finds and wires the views: title drop-down menu, five lists with their footers, adapters
     * over the shared list fields, the carousel header and the slide-out search bar.
     */
    @SuppressLint("ResourceAsColor")
    private void  initView() {
        list_title = (TextView) findViewById(R.id.list_title);
        popMenu = new PopMenu(this);
        // The order of these items matches respond's cases 0 to 4, so a menu position doubles as a
        // screen index in popmenuItemClickListener.
        popMenu.addItems(new String[]{"资讯", "名菜" ,"名厨", "名店", "食材"});
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        list_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
        });
        btn_setting = (Button) findViewById(R.id.btn_setting);
        
        newPullToRefreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
        cookPullToRefreshView=(PullToRefreshListView)findViewById(R.id.cook_pull_refresh_view);
        swPullToRefreshView=(PullToRefreshListView)findViewById(R.id.sw_pull_refresh_view);
        vPullToRefreshView=(PullToRefreshListView)findViewById(R.id.v_pull_refresh_view);
        storePullToRefreshView=(PullToRefreshListView)findViewById(R.id.store_pull_refresh_view);
        newPullToRefreshView.setDividerHeight(0);
        cookPullToRefreshView.setDividerHeight(0);
        swPullToRefreshView.setDividerHeight(0);
        vPullToRefreshView.setDividerHeight(0);
        storePullToRefreshView.setDividerHeight(0);
        
        // Each list gets its own footer inflated from the same layout, because a view can have
        // only one parent; initFooters then finds the progress bar and text inside each.
        news_footer = View.inflate(this, R.layout.footer, null);
        vegeta_footer=View.inflate(this, R.layout.footer, null);
        cook_footer = View.inflate(this, R.layout.footer, null);
        store_footer = View.inflate(this, R.layout.footer, null);
        sw_footer=View.inflate(this, R.layout.footer, null);
        initFooters();
        // Footers and the header below are added before setAdapter, which older ListView versions
        // require.
        addFooter(newPullToRefreshView);
        addFooter(cookPullToRefreshView);
        addFooter(swPullToRefreshView);
        addFooter(vPullToRefreshView);
        addFooter(storePullToRefreshView);
        
        backButton = (Button) findViewById(R.id.backButton);
        btn_person_ = (Button) findViewById(R.id.btn_person_);
        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(new click());
        UIHelper.showSettingLoginOrLogout(NewsFragment.this, btn_person_);
        backButton.setOnClickListener(new click());
        btn_person_.setOnClickListener(new click());
        
        // The news list's extra header holds the carousel and its dots, so news item positions are
        // offset further than those of the other lists (see initClick).
        LinearLayout linear=(LinearLayout) LayoutInflater.from(NewsFragment.this).inflate(R.layout.list_main, null);
        newPullToRefreshView.addHeaderView(linear);
        myGallery= (MyViewPager) linear.findViewById(R.id.topgallery);
        
        
        newsAdapter=new NewsAdapter(NewsFragment.this, newList);
        cookAdapter=new CookAdapter(NewsFragment.this, List_cook);
        shiWuAdapter=new ShiWuAdapter(NewsFragment.this, swlist);
        vegetaAdapter=new VegetaAdapter(NewsFragment.this, List_vege);
        storeAdapter=new StoreAdapter(NewsFragment.this, storeList);
        
        newPullToRefreshView.setAdapter(newsAdapter);
        cookPullToRefreshView.setAdapter(cookAdapter);
        swPullToRefreshView.setAdapter(shiWuAdapter);
        vPullToRefreshView.setAdapter(vegetaAdapter);
        storePullToRefreshView.setAdapter(storeAdapter);
        
        ScrollListener();  
        
        // The carousel is as wide as the shorter screen side and two thirds as tall: on a 720×1280
        // screen that is 720×480.
        ViewGroup.LayoutParams params=   myGallery.getLayoutParams();
               params.width=getDisplayMetricsWidth();
               params.height=params.width*2/3;
               myGallery.setLayoutParams(params);
        // Four dot views mark the carousel page; onPageSelected swaps their backgrounds by page
        // position.
        dots=new ArrayList<View>();
        dots.add(linear.findViewById(R.id.wztd_im1));
        dots.add(linear.findViewById(R.id.wztd_im2));
        dots.add(linear.findViewById(R.id.wztd_im3));
        dots.add(linear.findViewById(R.id.wztd_im4));
 	    myGalleryAdapter=new MyViewPagerAdapter(NewsFragment.this, nominates);
 	    myGallery.setAdapter(myGalleryAdapter);
        
 	    scrollView = (MyHorizontalScrollView)findViewById(R.id.myScrollView); 
        app=LayoutInflater.from(NewsFragment.this).inflate(R.layout.horz_scroll_app, null); 
        ViewGroup tabBar = (ViewGroup)app.findViewById(R.id.tabBar);
        // Alpha 195 out of 255 leaves the tab bar and the search field partly see-through.
        tabBar.getBackground().setAlpha(195);
        btnSlide = (ImageView)tabBar.findViewById(R.id.BtnSlide);
        search_tv = (TextView)tabBar.findViewById(R.id.search_tv);
        search_edit=(EditText)tabBar.findViewById(R.id.search_edit);
        search_edit.getBackground().setAlpha(195);
        // The full screen width is the distance the slide listener scrolls to reveal the search
        // field.
        int w = getWindowManager().getDefaultDisplay().getWidth();
        btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView,w,btnSlide,search_edit));
        search_tv.setOnClickListener(new click());
        // A local view used as the transparent first child of the scroll view; it shadows the menu
        // field, which is left unset.
        View menu = new TextView(this);
        menu.setBackgroundColor(android.R.color.transparent);
        View[] children = new View[] {menu,app};
        int scrollToViewIdx = 0;
        // Child 0 is the menu and child 1 the tab bar; 0 is passed as the start index, and
        // SizeCallbackForMenu gives each child its size.
        scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(btnSlide));
       
    }

    private void initFooters(){
    	 foot_progress_new = (ProgressBar) news_footer.findViewById(R.id.loading_bar);
         more_tv_new = (TextView) news_footer.findViewById(R.id.more_tv);
         
         foot_progress_vegeta = (ProgressBar) vegeta_footer.findViewById(R.id.loading_bar);
         more_tv_vegeta = (TextView) vegeta_footer.findViewById(R.id.more_tv);
         
         foot_progress_cook = (ProgressBar) cook_footer.findViewById(R.id.loading_bar);
         more_tv_cook = (TextView) cook_footer.findViewById(R.id.more_tv);
         
         foot_progress_store = (ProgressBar) store_footer.findViewById(R.id.loading_bar);
         more_tv_store = (TextView) store_footer.findViewById(R.id.more_tv);
         
         foot_progress_sw = (ProgressBar) sw_footer.findViewById(R.id.loading_bar);
         more_tv_sw = (TextView) sw_footer.findViewById(R.id.more_tv);
    } 
      
    /**
     * Picks the footer by the list's view id; a list with any other id gets no footer.
     */
    private void addFooter(PullToRefreshListView listView){
    	switch (listView.getId()) {
		case R.id.sw_pull_refresh_view:
			listView.addFooterView(sw_footer);
			break;
		case R.id.main_pull_refresh_view:
			listView.addFooterView(news_footer); 
			break;
		case R.id.cook_pull_refresh_view:
			listView.addFooterView(cook_footer);
			break;
		case R.id.v_pull_refresh_view:
			listView.addFooterView(vegeta_footer); 
			break;
		case R.id.store_pull_refresh_view:
			listView.addFooterView(store_footer); 
			break;

		default:
			break;
		}
    }

    /**
     * Installs the same load-more check on every list, plus a pull-to-refresh listener that
     * reloads page 1 with action 2.
     */
    private void ScrollListener(){
    	newPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Forwarded first so the pull-to-refresh view still tracks its own scroll state
				// before the load-more check runs.
				newPullToRefreshView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (newList.size() == 0)
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The footer being the last visible position means the user has reached the
					// end; any exception counts as not at the end.
					if (view.getPositionForView(news_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(newPullToRefreshView
						.getTag());
				// Tag 1 means more pages exist; switching to 2 at once keeps later scroll events
				// from starting the same page again while it loads.
				if (scrollEnd && lvDataState == 1) {
					newPullToRefreshView.setTag(2);
					more_tv_new.setText(R.string.load_ing);
					foot_progress_new.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvNewsSumData / 15 + 1;
					// Example: 15 news items loaded gives page 15 / 15 + 1 = 2, fetched as action
					// 3 so newHandler merges it.
					loadActiveData(pageIndex, false, true, 3);
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				newPullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		newPullToRefreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Page 1 with action 2 replaces the news list and ends the pull animation once
				// newHandler runs.
				loadActiveData(1, false, true, 2);
			}

		});
		
		  //滑动监听
		cookPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				cookPullToRefreshView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (List_cook.size() == 0)
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(cook_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(cookPullToRefreshView
						.getTag());
				if (scrollEnd && lvDataState == 1) {
				 cookPullToRefreshView.setTag(2);
					more_tv_cook.setText(R.string.load_ing);
					foot_progress_cook.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvCookSumData / 15 + 1;
					// Same check for the cook list; the next page comes from lvCookSumData, which
					// cookHandler updates.
					initCook(pageIndex, false, true, 3);
					
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				cookPullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		// 下拉刷新监听事件
		cookPullToRefreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				initCook(1, false, true, 2);
			}

		});
		
		  //滑动监听
		vPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				vPullToRefreshView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (List_vege.size() == 0)
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(vegeta_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(vPullToRefreshView
						.getTag());
				if (scrollEnd && lvDataState == 1) {
					vPullToRefreshView.setTag(2);
					more_tv_vegeta.setText(R.string.load_ing);
					foot_progress_vegeta.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvVSumData / 15 + 1;
					// The vege next page is derived from lvVSumData, so 22 loaded items would ask
					// for page 2 again, but vegeHandler has already set tag 3 by then.
					initVege(pageIndex, false, true, 3);
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				vPullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		// 下拉刷新监听事件
		vPullToRefreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				initVege(1, false, true, 2);
			}

		});
		
		 //滑动监听
		storePullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				storePullToRefreshView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (storeList.size() == 0)
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(store_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(storePullToRefreshView
						.getTag());
				if (scrollEnd && lvDataState == 1) {
					storePullToRefreshView.setTag(2);
					more_tv_store.setText(R.string.load_ing);
					foot_progress_store.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvStoreSumData / 15 + 1;
					// The store next page follows lvStoreSumData in the same way.
					initStore(pageIndex, false, true, 3);
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				storePullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		storePullToRefreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				initStore(1, false, true, 2);
			}

		});
		
		 //滑动监听
		swPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				swPullToRefreshView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (swlist.size() == 0)
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(sw_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(swPullToRefreshView
						.getTag());
				if (scrollEnd && lvDataState == 1) {
					swPullToRefreshView.setTag(2);
					more_tv_sw.setText(R.string.load_ing);
					foot_progress_sw.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvSwSumData / 15 + 1;
					// The sw next page follows lvSwSumData in the same way.
					initSw(pageIndex, false, true, 3);
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				swPullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		swPullToRefreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				initSw(1, false, true, 2);
			}

		});
    }

	/**
	 * Shows the loading popup before a search or before leaving search mode; the list handlers
	 * other than newHandler close it through closePop.
	 */
	private void initPop() {
		if (loadingPop == null) {
			loadingPop = new LoadingPopupWindow(this);
		}
		loadingPop.setText("正在加载...");
		loadingPop.show();
	}
    /**
     * Sets the finished text and dismisses only when a popup is actually showing, so calls from
     * every handler are harmless when none is open.
     */
    private void closePop(){
    	if (loadingPop != null && loadingPop.isShowing()) {
			loadingPop.setText("加载完成");
			loadingPop.dismiss();
		}
    }
    /**
     * A failed load (what -1 or -2, the AppException in obj) is reported. If it was the next
     * page, tag 2 goes back to 1 so the footer can ask for that page again.
     */
    private void loadFailed(Message msg, PullToRefreshListView listView, TextView more) {
    	if (msg.what >= 0)
    		return;
    	((AppException) msg.obj).makeToast(this);
    	if (StringUtils.toInt(listView.getTag()) == 2) {
    		listView.setTag(1);
    		more.setText(R.string.load_more);
    	}
    }
    /**
     * Shows the list for the given screen index, hides the other four and loads page 1 only when
     * that list is still empty, so swiping back to a loaded list sends no request.
     */
    private void respond(int view){
	   	 switch (view) {
			case 0:
				list_title.setText("资讯");
				newPullToRefreshView.setVisibility(View.VISIBLE);
				swPullToRefreshView.setVisibility(View.GONE);
				cookPullToRefreshView.setVisibility(View.GONE);
				vPullToRefreshView.setVisibility(View.GONE);
				storePullToRefreshView.setVisibility(View.GONE);
				// The search bar is hidden on the news screen, which has no search path;
				// searchType keeps the value of the last other screen.
				scrollView.setVisibility(View.INVISIBLE);
				if(newList.isEmpty()){
					// The carousel items are fetched together with the first news page.
					init();
					loadActiveData(1, false, false, 3);
				}
				break;
			case 1:
				searchType=1;
				list_title.setText("名菜");
				scrollView.setVisibility(View.VISIBLE);
				newPullToRefreshView.setVisibility(View.GONE);
				storePullToRefreshView.setVisibility(View.GONE);
				cookPullToRefreshView.setVisibility(View.GONE);
				vPullToRefreshView.setVisibility(View.VISIBLE);
				swPullToRefreshView.setVisibility(View.GONE);
				if(List_vege.isEmpty()){
					initVege(1, false, false, 3);
				}
				break;
				
			case 2:
				searchType=2;
				list_title.setText("名厨");
				newPullToRefreshView.setVisibility(View.GONE);
				swPullToRefreshView.setVisibility(View.GONE);
				cookPullToRefreshView.setVisibility(View.VISIBLE);
				vPullToRefreshView.setVisibility(View.GONE);
				storePullToRefreshView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				if(List_cook.isEmpty()){
					initCook(1, false, false, 3);
				}
				break;
			case 3:
				searchType=3;
				list_title.setText("名店");
				newPullToRefreshView.setVisibility(View.GONE);
				swPullToRefreshView.setVisibility(View.GONE);
				cookPullToRefreshView.setVisibility(View.GONE);
				vPullToRefreshView.setVisibility(View.GONE);
				storePullToRefreshView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				if(storeList.isEmpty()){
					initStore(1, false, false, 3);
				}
				break;
			case 4:
				searchType=4;
				list_title.setText("食材");
				newPullToRefreshView.setVisibility(View.GONE);
				swPullToRefreshView.setVisibility(View.VISIBLE);
				cookPullToRefreshView.setVisibility(View.GONE);
				vPullToRefreshView.setVisibility(View.GONE);
				storePullToRefreshView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				if(swlist.isEmpty()){
					initSw(1, false, false, 3);
				}
				break;
			default:
				break;
			}
	}
    
    @SuppressLint("ResourceAsColor") private void initClick(){
       // Every screen change, by swipe or by the title menu, passes through respond.
       scrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			public void OnViewChange(int view) {
				respond(view);
			}
		});
       
       newPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two positions of the news list are not news rows, so the data index is
				// position - 2; for example position 20 is newList item 18, which lies on page 18
				// / 15 + 1 = 2.
				if(view== news_footer||position<2){
					return;
				}
				 currP = (position-2)/15+1;
				News news=newList.get(position-2);
				Intent intent=new Intent(getApplicationContext(), NewActivity.class);
				intent.putExtra("id", news.getId()+"");
				startActivity(intent);
				
			}
		});
       cookPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The other lists have one leading non-data position, so their data index is
				// position - 1.
				if(view== cook_footer||position==0){
					return;
				}
				 currP = (position-1)/15+1;
				 Cook cook=List_cook.get(position-1);
				Intent intent=new Intent(getApplicationContext(), CookActivity.class);
				intent.putExtra("id", cook.getId()+"");
				startActivity(intent);
				
			}
		});
       swPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view== sw_footer||position==0){
					return;
				}
				 currP = (position-1)/15+1;
				 ShiCai shiCai=swlist.get(position-1);
				Intent intent=new Intent(getApplicationContext(), ShiWActivity.class);
				intent.putExtra("id", shiCai.getId()+"");
				startActivity(intent);
				
			}
		});
       vPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view== vegeta_footer||position==0){
					return;
				}
				 currP = (position-1)/15+1;
				 Vege vege=List_vege.get(position-1);
				Intent intent=new Intent(getApplicationContext(), VegetaActivity.class);
				intent.putExtra("id", vege.getId()+"");
				startActivity(intent);
				
			}
		});
       storePullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view== store_footer||position==0){
					return;
				}
				 currP = (position-1)/15+1;
				 StoreShop storeShop=storeList.get(position-1);
				Intent intent=new Intent(getApplicationContext(), StoreActivity.class);
				intent.putExtra("id", storeShop.getId()+"");
				startActivity(intent);
			}
		});
       
       
  	 // The listener keeps oldPosition itself, so only the previous and the new dot change
  	 // drawable; setting currentItem lets the automatic step continue from a page the user swiped
  	 // to.
  	 myGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
  		 private int oldPosition=0;
       	public void onPageSelected(int position) {
       		currentItem=position;
       		dots.get(oldPosition).setBackgroundResource(R.drawable.click_n);
       		dots.get(position).setBackgroundResource(R.drawable.click_y);
       		oldPosition=position;
           }
           public void onPageScrolled(int arg0, float arg1, int arg2) {
    
           }
           public void onPageScrollStateChanged(int arg0) {
           }
       });
    }
    
    
     
    /**
     * News has no search path. arg2 carries the page. Only an AppException is caught, giving -1.
     */
    private void loadActiveData(final int currP,final boolean change,final boolean refresh,final  int action){
    	System.out.println("currP = "+currP);
    	new  Thread(){
    		
    		public void run() {
    			Message msg  =  Message.obtain();
    			msg.arg1 = action;
    			try{
    				NewsList newslist=appContext.getNewsList(currP,change,refresh);
    				msg.obj=newslist;
    				 msg.what = newslist != null ? newslist.getNewsInfo()
    						.size() : 0;
    				// arg2 is set only on success; failures leave it 0, and the handlers read arg2
    				// only when what is not negative.
    				msg.arg2 = currP;
    			}catch(AppException e){
    				e.printStackTrace();
    					msg.obj  =  e;
    					msg.what =  -1;
    			 
    		}
    		newHandler.sendMessage(msg);
    	}
    }.start();
    
}
    

	/**
	 * synchronized covers only starting the thread, so it does not serialize the fetches or the
	 * order in which their messages reach cookHandler.
	 */
	private synchronized void initCook(final int currP, final boolean change, final boolean refresh, final int action) {
		
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = action;
				try {
					CookList cookList =null;
					// With the search flag on, the page comes from JsonUtil using the search
					// field's current text; otherwise from AppContext with the change and refresh
					// flags passed through.
					if(!AppConfig.CookisSearch){
					   cookList =appContext.getCookList(currP,change,refresh);
					}else{
					  cookList=JsonUtil.getCook(appContext,currP, search_edit.getText().toString());
					}
					msg.obj = cookList;
					msg.what = cookList != null ? cookList
							.getCookInfo().size() : 0;
					msg.arg2 = currP;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				} catch (JSONException e) {
					msg.obj = AppException.json(e);
					msg.what = -2;
					e.printStackTrace();
				}
				cookHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Same pattern as initCook for store pages; the search branch also passes a fixed endpoint to
	 * JsonUtil.
	 */
	private synchronized void initStore(final int currP, final boolean change, final boolean refresh, final int action) {
		
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = action;
				try {
					StoreShopList storeShopList =null;
					if(!AppConfig.StoreisSearch){
					   storeShopList =appContext.getStoreShop(currP,change,refresh);
					}else{
					  storeShopList=JsonUtil.getStoreShop(appContext,currP, "http://www.app.example/m/shop/index",search_edit.getText().toString());
					}
					msg.obj = storeShopList;
					msg.what = storeShopList != null ? storeShopList
							.getStoreShops().size() : 0;
					msg.arg2 = currP;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				} catch (JSONException e) {
					msg.obj = AppException.json(e);
					msg.what = -2;
					e.printStackTrace();
				}
				storeHandler.sendMessage(msg);
			}
		}.start();
	}

	
	/**
	 * Same pattern as initCook for vege pages, controlled by AppConfig.VegeisSearch.
	 */
	private  synchronized void initVege(final int currP, final boolean change, final boolean refresh, final int action) {
		
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = action;
				try {
					VegeList vegeList =null;
					if(!AppConfig.VegeisSearch){
					   vegeList =appContext.getVegeList(currP,change,refresh);
					}else{
						System.out.println("aaa");
					  vegeList=JsonUtil.getVege(appContext,currP, search_edit.getText().toString());
					}
					msg.obj = vegeList;
					msg.what = vegeList != null ? vegeList
							.getVegeLists().size() : 0;
					msg.arg2 = currP;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				} catch (JSONException e) {
					msg.obj = AppException.json(e);
					msg.what = -2;
					e.printStackTrace();
				}
				vegeHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Same pattern as initCook for sw pages, controlled by AppConfig.ScisSearch.
	 */
	private  synchronized void initSw(final int currP, final boolean change, final boolean refresh, final int action) {
		
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = action;
				try {
					ShiCaiJ shiCaiJ =null;
					if(!AppConfig.ScisSearch){
					   shiCaiJ =appContext.getShiCaiList(currP,change,refresh);
					}else{
					  shiCaiJ=JsonUtil.getShiCai(appContext,currP, search_edit.getText().toString());
					}
					msg.obj = shiCaiJ;
					msg.what = shiCaiJ != null ? shiCaiJ
							.getShiCais().size() : 0;
					msg.arg2 = currP;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				} catch (JSONException e) {
					msg.obj = AppException.json(e);
					msg.what = -2;
					e.printStackTrace();
				}
				swHandler.sendMessage(msg);
			}
		}.start();
	}
    AdapterView.OnItemClickListener popmenuItemClickListener = new  AdapterView.OnItemClickListener () {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 to 4 move the ScrollLayout to that screen, which then reaches respond
			// through the change listener; position 5 only closes the menu.
			if(position!=5){
				scrollLayout.snapToScreen(position);
			}
			popMenu.dismiss();
		}
	};
	
  
    /**
     * Returns the shorter screen side, so the carousel gets the same width in portrait and
     * landscape.
     */
    public int getDisplayMetricsWidth() {  
        int i = getWindowManager().getDefaultDisplay().getWidth();  
        int j = getWindowManager().getDefaultDisplay().getHeight();  
        return Math.min(i, j);  
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back opens MainActivity and finishes this activity, then the key still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
    }

	/**
	 * Runs on the executor thread every 3 s and only changes currentItem; the pager itself is
	 * moved by handler on the main thread.
	 */
	private class ScrollTask implements Runnable{  
        public void run() {  
            synchronized (myGalleryAdapter) {  
                // Steps forward with wrap-around: with 3 items the sequence is 0, 1, 2, 0.
                currentItem = (currentItem + 1) % nominates.size();  
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片 
            }  
        }  
    }

	/**
	 * Sizes the scroll view's children: the tab bar gets the full size, while the menu child is
	 * narrowed by one and two thirds of the slide button's width.
	 */
	private class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		
	    View btnSlide;
		
		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
			 
		}

		public void onGlobalLayout() {
			// The button's measured width is read after layout and kept for getViewSize.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}
		
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if(idx==0){
				// Example: w 720 and a 60 px button give 720 - (60 + 40) = 620.
				dims[0] = w-(btnWidth + btnWidth*2/3);
			}
		}
	}

   /**
    * Toggles the search bar: the first tap scrolls right by the screen width and marks the button
    * selected; the next tap leaves search mode if it is on, scrolls back, clears the text and
    * hides the keyboard.
    */
   private class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;
		boolean menuOut = false;
		private EditText editText;
		private int width;
		public ClickListenerForScrolling(HorizontalScrollView scrollView,int w,ImageView btnSlide, EditText search_edit) {
			super();
			this.scrollView = scrollView;
			this.width = w;
			this.editText = search_edit;
		}

		@Override
		public void onClick(View v) {
			int left = 0;
			if (!menuOut) {  
				// btnSlide here is the activity's field; the constructor's btnSlide argument is
				// not stored.
				btnSlide.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_selected));  
				left = width;  
				scrollView.smoothScrollTo(left, 0);
			}else{
				// Page 1 as action 3 makes the handler clear the list, so the normal first page
				// replaces the search results; nothing reloads when the current list was not in
				// search mode.
				if(searchType==1&&AppConfig.VegeisSearch){
					AppConfig.VegeisSearch=false;
					initPop();
					initVege(1, false, true, 3);
				}else if(searchType==2&&AppConfig.CookisSearch){
					AppConfig.CookisSearch=false;
					initPop();
					initCook(1, false, true, 3);
				}else if(searchType==3&&AppConfig.StoreisSearch){
					AppConfig.StoreisSearch=false;
				    initPop();
					initStore(1, false, true, 3);
				}else if(searchType==4&&AppConfig.ScisSearch){
					AppConfig.ScisSearch=false;
					initPop();
					initSw(1, false, true, 3);
				}
				// left is still 0 in this branch, so the view scrolls back to its start.
				scrollView.smoothScrollTo(left, 0);
				btnSlide.setBackgroundDrawable(getResources().getDrawable(R.drawable.search));
				editText.setText("");
				if(NewsFragment.this.getCurrentFocus()!=null)
					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))  
					.hideSoftInputFromWindow(NewsFragment.this.getCurrentFocus().getWindowToken(),  
		                         InputMethodManager.HIDE_NOT_ALWAYS);  
			}
			// Flipped after each tap, so taps alternate between opening and closing the search
			// bar.
			menuOut = !menuOut;
		}
			
	}
   
   
   /**
    * Handles taps on the back, person, setting and search_tv views by comparing view ids.
    */
   private class click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.backButton){
				Intent intent=new Intent(NewsFragment.this,MainActivity.class);
				startActivity(intent);
				finish();
			}else if(v.getId()==R.id.btn_person_){
				// A logged-in user goes to SampleTabsWithIcons; anyone else goes to LoginActivity.
				if (appContext.isLogin()) {
					Intent intent=new Intent(NewsFragment.this, SampleTabsWithIcons.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(NewsFragment.this, LoginActivity.class);
					startActivity(intent);
				}
			}else if(v.getId()==R.id.btn_setting){
				Intent intent=new Intent(NewsFragment.this, SetActivity.class);
				startActivity(intent);
			}else if(v.getId()==R.id.search_tv){
				// Turns search on for the current list and loads page 1 as action 3, which clears
				// the list before filling it; the handler then closes the popup shown here. With
				// searchType -1 no branch matches and the popup stays up.
				initPop();
				if(searchType==1){
					AppConfig.VegeisSearch=true;
					initVege(1, false, true, 3);
				}else if(searchType==2){
					AppConfig.CookisSearch=true;
					initCook(1, false, true, 3);
				}else if(searchType==3){
					AppConfig.StoreisSearch=true;
					initStore(1, false, true, 3);
				}else if(searchType==4){
					AppConfig.ScisSearch=true;
					initSw(1, false, true, 3);
				}
			}
		}
	   
   }
}
