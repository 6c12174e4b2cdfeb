/*
 * Fills a grid with quick-access entries from AppAttributes; each cell shows a name and a drawable
 * resource. A tap passes the entry's name to the owning AppFragment. The inflater comes from that
 * fragment's mcontext field, so the constructor needs the fragment to have it set.
 */
package com.calroro.ubuntu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.ubuntu.activity.AppFragment;
import com.calroro.ubuntu.model.AppAttributes;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class ThisPcAdapter extends BaseAdapter {
	private AppFragment context;
	/**
	 * Static, so all instances share it, and each constructor call replaces it.
	 */
	private static LayoutInflater inflater;
	private ArrayList<AppAttributes> attributes;
	private LinearLayout ListViewlayout, thisPcLayout;
	private ImageView TitleBarImage;
	private TextView TitleBarName;

	public ThisPcAdapter(AppFragment context, ArrayList<AppAttributes> attributes1, LinearLayout listViewLayout, LinearLayout thisPcLayout, ImageView imageView, TextView textView) {
		this.context = context;
		attributes = attributes1;
		ListViewlayout = listViewLayout;
		this.thisPcLayout = thisPcLayout;
		TitleBarImage = imageView;
		TitleBarName = textView;
		inflater = (LayoutInflater) this.context
				.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return attributes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AppAttributes entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ThisPcViewHolder {
		TextView tv;
		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call and not cached on the view, so the lookups happen on
		// every bind.
		ThisPcViewHolder holder = new ThisPcViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.this_pc_grid_items, parent,
					false);
		}

		holder.tv = (TextView) convertView.findViewById(R.id.textView1);
		holder.img = (ImageView) convertView.findViewById(R.id.imageView1);

		holder.tv.setText(attributes.get(position).name);
		// imageid is used as a drawable resource id, so it must name an existing resource.
		holder.img.setImageResource(attributes.get(position).imageid);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read from the list at tap time, so the fragment acts on the label text and not
				// the position, e.g. an entry named "Documents" calls
				// quickAccessClickListener("Documents").
				String name = attributes.get(position).name;
				context.quickAccessClickListener(name);
			}
		});

		return convertView;
	}

}
