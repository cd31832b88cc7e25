/*
 * Queries the external media store either for matching file paths or for a file count and size
 * total. Both public methods go through queryImpl, which ANDs a file-type filter, an optional
 * hidden-path exclusion and an optional search condition into one selection, then runs it through
 * doQuery. A FOLDER search first resolves the folder path to its media-store id with a separate
 * query.
 */
package com.htc.filemanager.filter;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.htc.filemanager.model.LocalFileEntry;

import java.util.ArrayList;

public class MediaQuery {

	protected static String TAG = MediaQuery.class.getSimpleName();

	/**
	 * Indexed by FileType.ordinal(), so entries must stay in the same order as the enum; the empty
	 * ALL entry adds no condition.
	 */
	private static final String [] typeFilters = new String[] {
		"",									//ALL
		"media_type = 2",					//AUDIO
		"media_type = 3",					//VIDEO
		"media_type = 1",					//IMAGE
		"(mime_type like 'text/%' OR mime_type = 'application/pdf')", 	// DOC
		"(_data like '%.apk' AND format != 12289)",	// APK
		"(mime_type = 'application/zip' OR _data like '%.rar' AND format != 12289)", // COMPRESSED
	};

	/**
	 * With stats set, projects COUNT(*) and SUM(_size) instead of paths. Returns null for a null
	 * type or a failed query.
	 */
	private static Cursor queryImpl(FileType type, SearchCriterion criterion, boolean stats) {


		Log.d(TAG,"QUERY_IMPL");

		Cursor cursor = null;
		if (type != null) {

			boolean showHidden = CarrierFeatures.getInstance().isFeatureEnabled("show_hidden_files");
			String [] proj = stats ? new String[]{"COUNT(*)","SUM(_size)"} : new String[]{MediaStore.Files.FileColumns.DATA};

			String selection_tmp;

			// Unless the carrier feature allows hidden files, excludes any path containing a
			// segment that starts with a dot, such as /sdcard/.thumbs/a.jpg.
			selection_tmp = !showHidden ? combineSelection(typeFilters[type.ordinal()], (MediaStore.Files.FileColumns.DATA + " not like '%/.%'")) : typeFilters[type.ordinal()];

			Log.d(TAG, "selection_searchType: "+selection_tmp);
			
			String selection = null;
			String [] selectionArgs = null;

			if (!isIncomplete(criterion)){
				switch (criterion.type){
				case SUFFIX:
					selection = MediaStore.Files.FileColumns.DATA + " like ?";
					// For suffix .mp3 the argument becomes %.mp3; values go in as bind arguments
					// rather than into the SQL text.
					selectionArgs = new String[]{ "%" + criterion.value };
					break;
				case PREFIX:
					selection = MediaStore.Files.FileColumns.DATA + " like?";
					selectionArgs = new String[]{ criterion.value + "%" };
					break;
				case KEYWORD:
					selection = MediaStore.Files.FileColumns.DATA + " like?";
					selectionArgs = new String[]{"%" + criterion.value + "%"};
					break;
				case FOLDER:
					int parentId = -1;
					
					
					Log.d(TAG, "criterion.value: "+criterion.value);
					
					// Looks up the folder's own row by exact path; when several rows match the
					// last id wins, and when none do parentId stays -1.
					Cursor cur_parent = doQuery(new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[]{criterion.value});
					
					
					if(cur_parent != null) {
						while(cur_parent.moveToNext()){
							try{
								parentId = cur_parent.getInt(cur_parent.getColumnIndex(MediaStore.MediaColumns._ID));
								Log.d(TAG, "parentId: "+parentId);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						cur_parent.close();
						
					}

					selection = MediaStore.Files.FileColumns.PARENT + " = ?";
					selectionArgs = new String[]{ String.valueOf(parentId) };
					break;
				}
			}

		cursor=doQuery(proj, combineSelection(selection_tmp, selection), selectionArgs);
		}
		
		return cursor;
	}


	private static Cursor doQuery(String[] proj, String selection, String[] selectionArgs){

		Log.d(TAG,"QUERY_IMPL2");
		Log.d(TAG,"projection: "+proj);
		Log.d(TAG,"selection: "+selection);
		
		Cursor cursor = null;
		try {
			cursor = ToastUtil.appContext.getContentResolver().query(MediaStore.Files.getContentUri("external"), proj, selection, selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	
	/**
	 * Joins two conditions with AND, dropping a null or empty side; if the first is empty the
	 * second is returned as is, possibly null.
	 */
	private static String combineSelection(String selection_filterType, String selection){
		return (selection_filterType == null || selection_filterType.isEmpty()) ? selection
				: selection == null || selection.isEmpty() ? selection_filterType : selection_filterType + " AND " + selection;
	}
	


	/**
	 * Returns null if the query failed, otherwise a list, possibly empty; paths that are null or
	 * fail to build an entry are skipped.
	 */
	public static ArrayList queryFiles(FileType type, SearchCriterion criterion) {	         

		Log.d(TAG,"QUERY_FILES");
		
		ArrayList list = null;
		Cursor cursor = queryImpl(type, criterion, false);
		if (cursor != null) {
			list = new ArrayList();
			int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(column_index);
				if (path != null) {
					try {
						LocalFileEntry entry = new LocalFileEntry(path);
						// For filtered types the directory cache is invalidated on each entry; ALL
						// results keep it.
						if (type != FileType.ALL)
							entry.invalidateDirectoryCache();
						list.add(entry);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			cursor.close();
		}
		return list;
	}

	private static boolean isIncomplete(SearchCriterion criterion){
		return criterion == null || criterion.type == null || criterion.value == null;
	}

	public static UsageStats queryUsage(FileType type, SearchCriterion criterion){

		Log.d(TAG,"QUERY_USAGE");
		
		UsageStats usage = null;
		// If the aggregate returned several rows, the last parsable one would win.
		Cursor cursor = queryImpl(type, criterion, true);
		if (cursor != null){
			while (cursor.moveToNext()){
				try {
					usage = new UsageStats(cursor.getInt(cursor.getColumnIndex("COUNT(*)")), cursor.getLong(cursor.getColumnIndex("SUM(_size)")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return usage;
	}
}
