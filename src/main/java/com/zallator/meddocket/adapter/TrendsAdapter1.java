/*
 * Supplies the list and spinner drop-down rows that show each TrendsData entry's investigation
 * name. getView and getDropDownView inflate the same layout, reuse a recycled row through a
 * ViewHolder kept in the view's tag, and then call populateList, which reads the item at that
 * position from the list given to the constructor. Counts and items come straight from that list,
 * so it must not be null.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class TrendsAdapter1 extends ArrayAdapter<TrendsData> {

	private Context context;
	/**
	 * getCount and getItem read this reference directly instead of going through the superclass.
	 */
	private List<TrendsData> TrendsData = null;
	private int resource;
	private LayoutInflater inflater;
	
	public TrendsAdapter1(Context context, int resource, List<TrendsData> TrendsData) {
		super(context, resource, TrendsData);
		this.context = context;
		this.resource = resource;
		this.TrendsData = TrendsData;
		// The inflater is looked up once here so that each row bind does not fetch it again.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public TrendsData getItem(int position) {
		return TrendsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so positions rather than ids identify rows.
		return 0;
	}

	@Override
	public int getCount() {
		return TrendsData.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. Passing false inflates against the
		// parent's layout params without attaching the view, which the list does itself.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.InvestigationName = (FontedTextView) convertView
					.findViewById(R.id.txtInvestigationName);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was inflated, so findViewById runs
			// only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}

		populateList(position, holder);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.InvestigationName = (FontedTextView) convertView
					.findViewById(R.id.txtInvestigationName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		populateList(position, holder);
		return convertView;
	}

	private void populateList(int position, ViewHolder holder) {
		// The position comes from the list, so it must be below getCount() or get throws.
		TrendsData m = getItem(position);
		holder.InvestigationName.setText(m.getInvestigationName());
	}

	/**
	 * View holder for the views we need access to
	 */
	private static class ViewHolder {
		public FontedTextView InvestigationName;
	}
}
