/*
 * Wires a single Activity's window, action bar, tab bar, header and search bar, and keeps them in
 * step with theme, font scale, orientation and multi-window changes. The host activity calls
 * create once to set the layout and build the views, then forwards resume, configurationChanged,
 * multiWindowModeChanged and destroy. setupViews builds the background stylers and re-runs them
 * when ThemeCallback reports a finished theme file update. ThemeChangeListener sets themeChanged,
 * and resume reads it to post a RecreateRunnable. Setting up a search bar changes other methods:
 * the header setters stop touching the header, and the subclass routes progress visibility to the
 * search bar.
 */
package com.htc.filemanager.ui.common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.htc.filemanager.R;
import com.htc.lib1.cc.view.tabbar.TabBar;
import com.htc.lib1.cc.view.viewpager.HtcViewPager;
import com.htc.lib1.theme.ThemeFileUtil;

public class ActivityUiHelper {
	static final String logTag = ActivityUiHelper.class.getSimpleName();
	protected Activity activity;
 	/**
 	 * Obtained from the action bar in setupViews. It stays null when the activity has no action
 	 * bar, and every method that reads it checks for null, except setupSearchBar.
 	 */
 	protected com.htc.lib1.cc.widget.b actionBarWrapper;
 	/**
 	 * Non-null only after setupSearchBar. Once it is set, the header setters do nothing.
 	 */
 	protected com.htc.lib1.cc.widget.l searchBar;
    /**
     * Created lazily by the first header setter call and added to actionBarWrapper once, so later
     * calls only update it.
     */
    private com.htc.lib1.cc.widget.h headerView;
    private TabBarBackground tabBarStyler;
    private ActionBarBackground actionBarStyler;
    
    private WindowBackground windowStyler;
    private ActionBar actionBar;
    
    /**
     * Set at the end of create; ThemeCallback re-runs setupViews only after this is true, so a
     * theme update that completes earlier never touches views that do not exist yet.
     */
    boolean contentCreated;
    /**
     * Set by ThemeChangeListener and consumed and cleared by resume.
     */
    boolean themeChanged = false;
    
    private ThemeFileUtil.FileCallback themeCallback = new ThemeCallback(this);
    com.htc.lib1.cc.d.f themeListener = new ThemeChangeListener(this);
    
    public ActivityUiHelper(Activity activity){
        this.activity = activity;
    }
    
    public static int getAccentColor(Context context) {
        return com.htc.lib1.cc.d.c.b(context, 8);
    }
    
    /* reads the system status_bar_height dimension, 0 if it is not defined */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d(logTag, "getStatusBarHeight "+height);
        return height;
    }
    
    /**
     * On API 23 and lower this always returns true. On newer versions it is true only when the
     * current densityDpi equals the stable device density and the activity is not in multi-window
     * mode; for example, a changed display size setting on API 28 gives false.
     */
    public static boolean isCompactLayout(Activity activity) {
        boolean result = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
        if (!result) {
            Configuration config = activity.getResources().getConfiguration();
            result = (config.densityDpi == DisplayMetrics.DENSITY_DEVICE_STABLE && !activity.isInMultiWindowMode());
        }

        return result;
    }

    public static int getPrimaryColor(Context context) {
        return com.htc.lib1.cc.d.c.b(context, 1);
    }

    /**
     * Passes the orientation to each styler that setupViews created. A styler that was never
     * built, for example the tab bar one when the layout has no tabbar, is skipped.
     */
    private void applyOrientation(int orientation) {
        if(windowStyler!=null){
        	windowStyler.applyBackground(activity, orientation);
        }
        
        if(actionBarStyler!=null){
        	actionBarStyler.applyBackground(activity, orientation);
        }
        
        if(tabBarStyler!=null){
        	tabBarStyler.applyBackground(activity, orientation);
        }
    }
	
	/**
	 * Both branches pass themeCallback, so setupViews runs again when the update completes. The
	 * first branch passes true as its force argument and then calls ThemeFileUtil.a with the same
	 * index 8.
	 */
	private void applyThemeFileUpdate() {
        if(ThemeFileUtil.b(activity, 8)){
            com.htc.lib1.cc.d.c.a(activity, 1, 0, true /* force */, themeCallback);
            ThemeFileUtil.a(activity, 8);
         } else {
            com.htc.lib1.cc.d.c.a(activity, 1, themeCallback);
         }
	}
	
    /**
     * Called from create and again from ThemeCallback. Each call builds new stylers that replace
     * the previous ones, then applies them for the current orientation.
     */
    final void setupViews() {
        windowStyler = new WindowBackground(this, activity);
        
        actionBar = activity.getActionBar();
        if(actionBar != null) {
            com.htc.lib1.cc.widget.i actionBarHelper = new com.htc.lib1.cc.widget.i(activity.getWindow(), actionBar);
            actionBarWrapper = actionBarHelper.a();
            
    	    actionBarStyler = new ActionBarBackground(this, activity, actionBarHelper);
        }

        // The tab bar styler is built only when the layout holds both a view_pager and a tabbar.
        HtcViewPager pager = (HtcViewPager)activity.findViewById(R.id.view_pager);
        if(pager != null) {
            TabBar tabBar = (TabBar)activity.findViewById(R.id.tabbar);
            if(tabBar != null) {
                tabBar.a(pager);
            
                tabBarStyler = new TabBarBackground(this, activity, tabBar);
            }  
        }
        
        /* process resource files for the current orientation */
        int orientation = activity.getResources().getConfiguration().orientation;
        applyOrientation(orientation);
    }

    /**
     * Must run after create on an activity that has an action bar, because actionBarWrapper is
     * dereferenced without a check.
     */
    public com.htc.lib1.cc.widget.l setupSearchBar(TextView.OnEditorActionListener listener){
        searchBar = new com.htc.lib1.cc.widget.l(activity, 1);
        actionBarWrapper.a(searchBar);
        AutoCompleteTextView searchView = searchBar.a();
        // The focus listener is installed before requestFocus so that the focus gained here
        // reaches it.
        searchView.setOnFocusChangeListener(new FocusSoftInputListener(this));
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        searchView.requestFocus();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener(listener);
        // Starts GONE to match the empty text; SearchTextWatcher then switches it with the text
        // length.
        searchBar.a(View.GONE);
        searchBar.a(new ClearTextListener(this, searchView));
        
        return searchBar;
    }
    
    public void resume() {
        Log.d(logTag, "onResume");
        if(activity != null) {
            boolean changed = FontScaleTracker.hasFontScaleChanged(activity);
            if(themeChanged || changed) {
                Log.d(logTag, "notifyChange changed and recreate: f:"+changed+", t:"+themeChanged);
                //recreate on the next animation frame
                activity.getWindow().getDecorView().postOnAnimation(new RecreateRunnable(this, themeChanged));
                themeChanged = false;
            }
        }
    }
    
    public void create(int layoutId) {
        Log.d(logTag, "onCreate");
        
        // Without a window nothing is set up and contentCreated stays false.
        if(activity == null || activity.getWindow() == null) {
            return;
        }
        // The theme file update starts before the content view exists; its callback is held off by
        // contentCreated.
        applyThemeFileUpdate();
        FontScaleTracker.rememberFontScale(activity, true);
        activity.setContentView(layoutId);
        
        setupViews();
        contentCreated = true;
        // The two indexes registered here are the same ones ThemeChangeListener reacts to and
        // destroy unregisters.
        com.htc.lib1.cc.d.c.a(activity, 0, themeListener);
        com.htc.lib1.cc.d.c.a(activity, 1, themeListener);
    }
    
    public void setHeaderResources(int mainRes, int subRes) {
        if(actionBarWrapper != null && searchBar == null) {
            if(headerView == null) {
                headerView = new com.htc.lib1.cc.widget.h(activity);
                actionBarWrapper.a(headerView);
            }
            // A value of -1 leaves that header line unchanged.
            if(mainRes != -1) {
                headerView.a(mainRes);
            }
            if(subRes != -1) {
                headerView.b(subRes);
            }
        }
    }

    /**
     * Uses the orientation from newConfig instead of reading the activity resources.
     */
    public void configurationChanged(Configuration newConfig) {
        Log.d(logTag, "onConfigurationChanged");
        com.htc.lib1.cc.d.c.a(activity);
        FontScaleTracker.rememberFontScale(activity, false);
        applyOrientation(newConfig.orientation);
    }
    
    public void setBackClickListener(android.view.View.OnClickListener listener) {
        Log.i(logTag, "setBackUpClickListner "+(listener != null));
        if(actionBarWrapper != null) {
            // A null listener hides or disables the back control through a(false). A non-null
            // listener enables it before attaching.
            if(listener == null) {
                actionBarWrapper.a(false);
            } else {
                actionBarWrapper.a(true);
                actionBarWrapper.a(listener);
            }
        }
    }
    
    public void setHeaderTitle(String title){
        if(actionBarWrapper != null && searchBar == null) {
            if(headerView == null) {
                headerView = new com.htc.lib1.cc.widget.h(activity);
                actionBarWrapper.a(headerView);
            }
            // A null title hides the header instead of clearing its text.
            if(title != null) {
                headerView.d(View.VISIBLE);
                headerView.a(title);
            } else {
                headerView.d(View.GONE);
            }
        }
    }
	/**
	 * Takes the same steps as configurationChanged but reads the orientation from the activity's
	 * current configuration.
	 */
	public void multiWindowModeChanged() {
        Log.d(logTag, "onMultiWindowModeChanged");
        com.htc.lib1.cc.d.c.a(activity);
        FontScaleTracker.rememberFontScale(activity, false);
        applyOrientation(activity.getResources().getConfiguration().orientation);
    }
	
    public void destroy() {
        Log.d(logTag, "onDestroy");
        FontScaleTracker.forget(activity);
        // Unregisters with the same two indexes used in create.
        com.htc.lib1.cc.d.c.a(0, themeListener);
        com.htc.lib1.cc.d.c.a(1, themeListener);
    }
    
    public void initBackButton(){
    	// Needs actionBarWrapper from setupViews, so it only has an effect after create.
    	setBackClickListener(new FinishClickListener(this));
    }
	
}
