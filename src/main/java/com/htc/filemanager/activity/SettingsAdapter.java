/*
 * Builds and renders the rows of the settings list. The constructor fills items once, in display
 * order: a hidden-files check row, a mixed-sort text row whose second line is the current
 * mixed-sort label, and, on China SKU builds only, an encryption password row. getView inflates
 * one of two layouts per row type, caches the widgets in a holder set as the view tag, and binds
 * text and check state on every call. SettingsItemClickListener reads items, settingsActivity and
 * broadcastManager straight from this adapter. After an accepted action it calls
 * notifyDataSetChanged, which refreshes the mixed-sort label before the list redraws.
 */
package com.htc.filemanager.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.MenuAction;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem2LineText;

import java.util.ArrayList;

class SettingsAdapter extends BaseAdapter {
	/**
	 * A row's index in this list is the position that the list view and the click listener use, so
	 * the order of the adds below is the order on screen.
	 */
	final ArrayList<SettingsItem> items = new ArrayList<SettingsItem>();
	BroadcastManager broadcastManager = BroadcastManager.getBroadcastManager();
	SettingsActivity settingsActivity;
	public SettingsAdapter(SettingsActivity activity) {
		this.settingsActivity = activity;
		CarrierFeatures carrierFeature= CarrierFeatures.getInstance();

		items.add(new SettingsStringItem(MenuAction.SHOW_HIDE_HIDDEN_FILES, ItemType.CHECK_ITEM, "show_hidden_files", R.string.settings_show_hidden_files));
		// For text rows, summaryResId is the string resource of the second line.
		// notifyDataSetChanged refreshes it for MIXED_SORT.
		items.add(new SettingsItem(MenuAction.MIXED_SORT, ItemType.TEXT_ITEM, R.string.settings_mixed_sort, FileSorter.mixedSortLabels[FileSorter.getInstance().getMixedSort().ordinal()]));
		if(carrierFeature.isChinaSku()){
			// The title is picked once here, from whether a passphrase exists;
			// notifyDataSetChanged updates only the mixed-sort row.
			int strId = FileEncryption.hasPassphrase() ? R.string.settings_change_enc_pw : R.string.settings_add_enc_pw;
			// A summaryResId of 0 means no second line; getView hides it.
			items.add(new SettingsItem(MenuAction.ENCRYPTION_PASSOWRD, ItemType.TEXT_ITEM, strId, 0));
		}
	}

	/**
	 * With three rows, positions 0 through 2 pass and -1 or 3 fail; the click listener checks this
	 * before indexing items.
	 */
	final boolean isValidPosition(int position) {
        return 0 <= position && position < items.size();
    }

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new SettingsItemClickListener(this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up through items directly, so getItem and getItemId carry no data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsItem item = items.get(position);
		// A recycled view is reused only when item.isSameType accepts its tag holder; otherwise a
		// new layout is inflated, so a check row is never bound to a text row's holder.
		if (convertView == null || !item.isSameType(convertView.getTag())) {
			switch (item.type) {
				case CHECK_ITEM: {
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					convertView = inflater.inflate(R.layout.common_list_item_check, null);
					CheckBoxItem holder = new CheckBoxItem();
					holder.textLines = (HtcListItem2LineText) convertView.findViewById(R.id.textlines);
					// Check rows show only the title line.
					holder.textLines.setSecondaryTextVisibility(View.GONE);
					holder.checkBox = (HtcCheckBox) convertView.findViewById(R.id.radiobutton);
					// Because the checkbox is neither focusable nor clickable, a tap on the row
					// reaches the list's item click listener, and the state changes through the
					// row's action.
					holder.checkBox.setFocusable(false);
					holder.checkBox.setClickable(false);
					convertView.setTag(holder);
				} break;
				// Every type other than CHECK_ITEM gets the text layout and a TextItemHolder.
				default: {
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					convertView = inflater.inflate(R.layout.common_list_item_text, null);
					TextItemHolder holder = new TextItemHolder();
					holder.textLines = (HtcListItem2LineText) convertView.findViewById(R.id.textlines);
					convertView.setTag(holder);
				} break;
			}
		}

		switch (item.type) {
			case CHECK_ITEM: {
			    CheckBoxItem holder = (CheckBoxItem) convertView.getTag();
				// The check state is read from CarrierFeatures on every bind, so after an accepted
				// action and notifyDataSetChanged the row shows the new value.
				if ((item instanceof SettingsStringItem)) {
					boolean chked = CarrierFeatures.getInstance().isFeatureEnabled(((SettingsStringItem) item).featureKey);
					Log.i(SettingsActivity.TAG, "setChecked " + chked);
					holder.checkBox.setChecked(chked);
				}
				holder.textLines.setPrimaryText(ToastUtil.getString(item.titleResId));

			} break;
			case TEXT_ITEM: {
				TextItemHolder holder = (TextItemHolder) convertView.getTag();
				holder.textLines.setPrimaryText(ToastUtil.getString(item.titleResId));
				if (item.summaryResId == 0) {
					holder.textLines.setSecondaryTextVisibility(View.GONE);
				} else {
					holder.textLines.setSecondaryText(ToastUtil.getString(item.summaryResId));
					// Visibility is set again because a recycled view may come from a row whose
					// second line was hidden.
					holder.textLines.setSecondaryTextVisibility(View.VISIBLE);
				}
			} break;
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The label must change before super.notifyDataSetChanged, because the redraw that follows
		// reads summaryResId in getView; the loop stops at the first mixed-sort row.
		for (SettingsItem item : items) {
			if (item.action == MenuAction.MIXED_SORT) {
				item.summaryResId = FileSorter.mixedSortLabels[FileSorter.getInstance().getMixedSort().ordinal()];
				break;
			}
		}
		super.notifyDataSetChanged();
	}
}
