/*
 * Multi-segment usage bar built on ColorBarView that maps file types to fixed segment indices. Six
 * colors are loaded once into a static list shared by every bar; five file types take indices 0 to
 * 4 and index 5 holds usage outside them. Callers set one segment at a time through setUsage or
 * setOtherUsage.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.common.widget.ColorBarView;

import java.util.ArrayList;

public class UsageMultiColorBar extends ColorBarView {
    private static final String TAG                = UsageMultiColorBar.class.getSimpleName();
  
    /**
     * Filled in the static block below; getColors hands this same instance to every bar.
     */
    private static ArrayList mColors = new ArrayList();

    static {

        // Runs once when the class is first initialized, so the resources must be obtainable
        // before any bar is created.
        Resources mRes = ToastUtil.getResources();
        mColors.add(mRes.getColor(R.color.muliticolor1));
        mColors.add(mRes.getColor(R.color.muliticolor2));
        mColors.add(mRes.getColor(R.color.muliticolor3));
        mColors.add(mRes.getColor(R.color.muliticolor4));
        mColors.add(mRes.getColor(R.color.muliticolor5));
        mColors.add(mRes.getColor(R.color.muliticolor6));
        
    }

    public UsageMultiColorBar(Context context) {
        this(context, null);
    }

    public UsageMultiColorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageMultiColorBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        
    }

    /**
     * Unlisted types, such as COMPRESSED or ALL, give -1; a null type would throw in the switch,
     * which is why setUsage checks for null first.
     */
    private static int getTypeIndex(FileType type) {
        int ret = -1;
        switch (type) {
            case AUDIO :
                ret = 0;
                break;

            case VIDEO :
                ret = 1;
                break;
               
            case IMAGE:
                ret = 2;
                break;
                
            case DOCUMENT:
                ret = 3;
                break;
                
            case APK:
                ret = 4;
                break;
                
        }
        return ret;
    }

    @Override
    protected ArrayList getColors() {
        return mColors;
    }

    public void setOtherUsage(long usage) {
        // Index 5 is the slot after the five typed ones.
        setBarValue(5, usage);
    }
   
    public void setUsage(FileType type, long usage) {
        if( type == null ) {
            Log.e(TAG, "Null Exception: SearchType is null");
            return;
        }
        // IMAGE maps to 2, while COMPRESSED is logged and leaves the bar unchanged.
        if(getTypeIndex(type) == -1) {
            Log.e(TAG, "SearchType index Illegal, it's in {1, 4} and current type.ordinal(): " + type.ordinal());
            return;
        }

        setBarValue(getTypeIndex(type), usage);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return getResources().getDrawable(R.drawable.htc_settings_progress_empty);
    }

    @Override
    protected Drawable createBarDrawable() {
        return getResources().getDrawable(R.drawable.htc_settings_progress_full);
    }
}
