/*
 * File row that adds a small indicator icon telling which kind of storage holds the file, on top
 * of the base row binding.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;

public class StorageIndicatorItem extends StampListItemView {
    public StorageIndicatorItem(Context context, int layout) {
        super(context, layout);
    }
    @Override
    public void bindView(FileItem fileItem, CharSequence matchName, boolean selected, View.OnClickListener checkBoxClickListener) {
        // The base binding runs first, so the indicator set below is the last change to the text
        // lines.
        super.bindView(fileItem, matchName, selected, checkBoxClickListener);

        // update icon display
        int res = -1;
        // res stays -1 for a missing file, an unknown volume or an unlisted storage type; fileItem
        // is read directly here, so it must not be null.
        if(fileItem.exists()){
            int index = fileItem.getStorageIndex();
            StorageVolume vol = VolumeManager.getInstance().getStorage(index);
            if( vol != null ){
                switch(vol.storageType){
                    case PHONE_STORAGE :
                        res = R.drawable.icon_indicator_storage_light_s;
                        break;
                    case USB_STORAGE :
                        res = R.drawable.icon_indicator_data_usb_light_s;
                        break;
                       
                    case SDCARD_STORAGE :
                        res = R.drawable.icon_indicator_sd_card_light_s;
                        break;
                    default :
                        // do nothing.
                        break;
                }                      
              
            }          
        }
        
        // Resource ids are positive, so any unmatched case clears the indicator instead of keeping
        // one from the row's previous use.
        if( res > 0 ){
            textLines.setIndicatorResource(res);
        } 
        else {
            textLines.setIndicatorDrawable(null);
        }
    }
}
