/*
 * Helpers for USB mass-storage volumes. They identify devices, keep one tree URI per device in the
 * private "PreferenceUsb" preferences, resolve a document under a tree URI, and judge whether an
 * extra storage volume is mounted. findStoredUsbTreeUri and findUsbDeviceId walk the UsbManager
 * devices and keep those whose first interface is mass storage. They build each device's ID from
 * manufacturer name and serial number. findDocumentFile descends from a tree root one encoded path
 * segment at a time. hasExternalStorage compares mounted volumes with VolumeManager's count on API
 * 24 and up, and scans /storage below that.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.model.VolumeManager;

import java.io.File;
import java.util.Iterator;

public class UsbStorageUtil {
    public static int getUsbInterfaceClass(UsbDevice usbDevice){
        // Stays -1 when the device is null, has no configuration or first interface, or the lookup
        // throws; only configuration 0, interface 0 is examined.
        int usbType = -1;
        try {
            if (usbDevice != null) {
                if (usbDevice.getConfigurationCount() >= 1) {
                    if (usbDevice.getConfiguration(0).getInterfaceCount() >= 1) {
                        usbType = usbDevice.getConfiguration(0).getInterface(0).getInterfaceClass();
                        Log.i(SdcardUtil.logTag, "USB type =" + (usbType == UsbConstants.USB_CLASS_MASS_STORAGE ? "USB_CLASS_MASS_STORAGE" : usbType));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return usbType;
    }

    public static DocumentFile findDocumentFile(Context context, String treeUri, String fullSAFUri){
        // Walks down from the tree root towards the document whose URI is fullSAFUri
        DocumentFile tempDf = null;
        DocumentFile rootDocFile = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        if(rootDocFile != null) {
            try {
                String rootPathStr = rootDocFile.getUri().toString();

                if (rootPathStr.equals(fullSAFUri))
                    return rootDocFile;
                // This compares against the length of treeUri, not rootPathStr; a target no longer
                // than it returns the root.
                if (fullSAFUri.length() <= treeUri.length()) {
                    Log.d(SdcardUtil.logTag, "content uri path is smaller than root uri path");
                    return rootDocFile;
                }

                // The target's URI is taken to begin with the root document's URI, and the rest is
                // split on the encoded slash %2F. If the root URI is R and fullSAFUri is R +
                // "DCIM%2FCamera", the parts are DCIM and Camera. The passes then look for a child
                // whose URI is R + "DCIM", then, among that child's children, for R +
                // "DCIM%2FCamera".
                int startIdx = rootPathStr.length();
                String tmpPathStr = fullSAFUri.substring(startIdx);
                StringBuilder pathStrBuf = new StringBuilder();
                pathStrBuf.append(rootDocFile.getUri().toString());
                tempDf = rootDocFile;
                String pathArr[] = tmpPathStr.split("\\%2F");
                for (int i = 0; i < pathArr.length; i++) {
                    DocumentFile[] dfTmpList = tempDf.listFiles();
                    pathStrBuf.append(pathArr[i]);
                    // When no child matches, tempDf stays on the last matched document and the
                    // next part is sought among its children, so the result is the deepest
                    // document matched; an exception also returns that partial result.
                    for (DocumentFile dfTmp : dfTmpList) {
                        if (dfTmp.getUri().toString().equals(pathStrBuf.toString())) {
                            tempDf = dfTmp;
                            break;
                        }
                    }
                    pathStrBuf.append("%2F");
                }
            } catch (Exception e) {
                Log.w(SdcardUtil.logTag, "Failed query: " + e);
                e.printStackTrace();
            }
        }
        // Null only when no root document could be built from treeUri.
        return tempDf;
    }

    public static String findExternalStoragePath() {
        try{
            // Picks an entry under /storage whose name carries a volume ID.
            File storageDir  = new File( "/storage" );
            File []fileLst = storageDir.listFiles();
            String sdcardVolumeId = SdcardUtil.extractVolumeId(SdcardUtil.findSdcardPath());
            // With card ID 1A2B-3C4D and entries a, 1A2B-3C4D and 5E6F-7A8B, the result is the
            // 5E6F-7A8B path. When no card is found, it is the first entry with any ID, in listing
            // order.
            if(sdcardVolumeId != null) {
                for (File lst : fileLst) {
                    Log.i(SdcardUtil.logTag, "storage: " + lst.getPath());
                    String volID = SdcardUtil.extractVolumeId(lst.getPath());
                    if (volID != null && !volID.equals(sdcardVolumeId)) {
                        return lst.toString();
                    }
                }
            }else{
                for (File lst : fileLst) {
                    Log.i(SdcardUtil.logTag, "storage: " + lst.getPath());
                    String volID = SdcardUtil.extractVolumeId(lst.getPath());
                    if(volID != null){
                        return lst.toString();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static String getStoredUsbTreeUri(String usbUniqueId) {
        return FileManagerApplication.getAppContext().getSharedPreferences("PreferenceUsb", Context.MODE_PRIVATE)
                .getString(usbUniqueId, null);
    }

    /**
     * Returns false once segment contains the volume-ID segment of a removable app files
     * directory, such as 1A2B-3C4D from /storage/1A2B-3C4D/Android/...; otherwise, and on any
     * exception, it returns true. Null entries are skipped.
     */
    public static boolean isNotSdcardVolume(Context context, String segment) {
        File[] storageVolumeList = ContextCompat.getExternalFilesDirs(context, null);
        try{
            for(File usbLst: storageVolumeList){
                if(usbLst != null) {
                    Uri uri = Uri.fromFile(usbLst);
                    if ((Environment.isExternalStorageRemovable(usbLst))
                            && (SdcardUtil.extractVolumeId(uri.getPathSegments().get(1)) != null)
                            && (segment.contains(uri.getPathSegments().get(1))))
                        return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // Comparing from the constant's side keeps a null authority from throwing.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean putStoredUsbTreeUri(String usbUniqueId, String treeUri)
    {
        try {
            SharedPreferences.Editor editor = FileManagerApplication.getAppContext().getSharedPreferences("PreferenceUsb", Context.MODE_PRIVATE).edit();
            editor.putString(usbUniqueId, treeUri);
            editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Always true, whether or not the commit succeeded.
        return true;
    }
    public static String findUsbDeviceId() {
        try {
            UsbManager usbManager = (UsbManager) FileManagerApplication.getAppContext().getSystemService(Context.USB_SERVICE);
            // Devices are visited in map order, and the first one whose first interface is mass
            // storage decides the ID.
            Iterator deviceIterator = usbManager.getDeviceList().values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice currUsbDevice = (UsbDevice) deviceIterator.next();
                //Only Check The USB device which is MASS STORAGE.
                if (UsbStorageUtil.getUsbInterfaceClass(currUsbDevice) == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    return getUsbUniqueId(currUsbDevice);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }




    public static String getUsbUniqueId(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return null;
        }else {
            Log.i(SdcardUtil.logTag, "Current USB Unique ID = " + usbDevice.getManufacturerName() + usbDevice.getProductId() + usbDevice.getVendorId() + usbDevice.getDeviceId());
            // The ID is the manufacturer name followed by the serial number, so "M" and "42" give
            // "M42"; a null part appears as the text null. The logged product, vendor and device
            // IDs are not part of it.
            return usbDevice.getManufacturerName() + usbDevice.getSerialNumber();
        }
    }
    public static boolean hasExternalStorage() {
        boolean hasUsbStorage = false;
        // Only API 24 and up compare mounted volumes with VolumeManager's stored count: 2 mounted
        // against 1 known gives true, and 2 against 2 gives false. API 23 and below fall back to
        // whether findExternalStoragePath finds a path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            int storageSize = 0;
            StorageManager mStorageManager = (StorageManager) ToastUtil.appContext.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : mStorageManager.getStorageVolumes()) {
                String mstate = volume.getState();
                if (Environment.MEDIA_MOUNTED.equals(mstate)) {
                    storageSize++;
                }
            }
            int prevSize = VolumeManager.getInstance().getStorageCount();
            Log.d(SdcardUtil.logTag, "storage size = " + storageSize);
            if (storageSize > prevSize) {
                hasUsbStorage = true;
            }
        }else
            hasUsbStorage = UsbStorageUtil.findExternalStoragePath() != null;
        return hasUsbStorage;
    }

    /**
     * Unlike findUsbDeviceId, this keeps scanning past mass-storage devices that have no stored
     * entry and returns the first stored tree URI it finds.
     */
    public static String findStoredUsbTreeUri() {
        UsbManager usbManager = (UsbManager) FileManagerApplication.getAppContext().getSystemService(Context.USB_SERVICE);
        Iterator deviceIterator = usbManager.getDeviceList().values().iterator();
        try {
            while (deviceIterator.hasNext()) {
                UsbDevice currUsbDevice = (UsbDevice) deviceIterator.next();
                //Only Check The USB device which is MASS STORAGE.
                if (UsbStorageUtil.getUsbInterfaceClass(currUsbDevice) == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    String uniqueID = getUsbUniqueId(currUsbDevice);

                    String treeUri = getStoredUsbTreeUri(uniqueID);
                    if (treeUri != null) {
                        return treeUri;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
