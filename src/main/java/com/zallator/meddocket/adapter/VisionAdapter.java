/*
 * Supplies list rows that show each VisionMasterData entry's display value. getView reuses
 * recycled rows through a ViewHolder in the view's tag, and populateList reads the item from
 * visionData. setVisionData replaces the list that getCount and getItem read.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.VisionMasterData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class VisionAdapter extends ArrayAdapter<VisionMasterData> {

	private Context context;
	private List<VisionMasterData> visionData = null;
	private int resource;
	private LayoutInflater inflater;

	public VisionAdapter(Context context, int resource,
			int textViewResourceId, List<VisionMasterData> visionData) {
		// textViewResourceId goes only to the superclass. getView below finds R.id.itemText
		// itself.
		super(context, resource, textViewResourceId, visionData);
		this.context = context;
		this.resource = resource;
		this.visionData = visionData;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * This only reassigns the field. The superclass keeps the list from the constructor, and no
	 * change notification is raised here.
	 */
	public void setVisionData(List<VisionMasterData> visionData) {
		this.visionData = visionData;
	}

	@Override
	public int getCount() {
		return visionData.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public VisionMasterData getItem(int position) {
		return visionData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Null means no recycled row, so the layout is inflated unattached and its holder is
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.itemText = (FontedTextView) convertView
					.findViewById(R.id.itemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		populateList(position, holder);
		return convertView;
	}

	private void populateList(int position, ViewHolder holder) {
		VisionMasterData m = getItem(position);
		// The text shown comes from getDisplayValue of the item at this position.
		holder.itemText.setText(m.getDisplayValue());
	}

	private static class ViewHolder {
		public FontedTextView itemText;
	}
}
