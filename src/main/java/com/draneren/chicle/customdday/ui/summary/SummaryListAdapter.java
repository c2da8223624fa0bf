/*
 * Renders WidgetVo entries with the same custom_ddaylist_item row layout as the d-day list,
 * showing title, date, computed d-day text and an icon drawable found by name. Unlike that list,
 * it sets the BM-JUA asset font on the d-day text, shows the date unchanged and gives rows no
 * alternating background. The row is reused when a recycled view is passed, and its children are
 * looked up again on each bind.
 */
package com.draneren.chicle.customdday.ui.summary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.model.WidgetVo;

import java.util.ArrayList;

public class SummaryListAdapter extends  ArrayAdapter<WidgetVo> {
	private LayoutInflater inflater;

	public SummaryListAdapter(Context context, ArrayList<WidgetVo> items) {
		super(context, 0, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_ddaylist_item, null);
		} 
		
		WidgetVo item = getItem(position);
		TextView tv;
		ImageView img;
		// The font is read from assets on every getView call, so each bind creates a new Typeface.
		Typeface mainFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/BM-JUA.ttf");
		if (item != null){
			tv = (TextView) convertView.findViewById(R.id.title);
			TextView dateTv = (TextView) convertView.findViewById(R.id.date);
			TextView ddayTv = (TextView) convertView.findViewById(R.id.dday);
			img = (ImageView)convertView.findViewById(R.id.icon);
						

			tv.setText(item.getTitle());
			// The stored date string is shown exactly as it is, with no dash replacement.
			dateTv.setText(item.getDate());
			ddayTv.setText(AppUtils.calculateDday(item.getDate(),
					item.getDdayPlus()));

			ddayTv.setTypeface(mainFont);
			// The icon type must match a drawable name in this package, and getIdentifier yields 0
			// when it does not.
			int imgId = getContext().getResources().getIdentifier(
					item.getIconType(), "drawable",
					getContext().getPackageName());

			img.setImageDrawable(getContext().getResources().getDrawable(imgId));		
		}
		
		
		
		return convertView;
	}
}
