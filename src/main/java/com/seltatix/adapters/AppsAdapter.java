/*
 * Fills a list with one row per entry of urls, each row showing a name, a description and an
 * image. Each entry serves as a key. The constructor resolves every key to an image link through
 * HandleSharePref and hands that list to a single ImageDownloader. getView then reads the name and
 * description by the same key and asks the downloader for the image at the same position. Rows
 * reuse their inflated views through a ViewHolder kept in the view's tag.
 */
package com.seltatix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.utils.HandleSharePref;
import com.seltatix.utils.ImageDownloader;
import com.jaldetix.hd.R;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {

	Context context;
	ImageDownloader imageDownloader;
	ArrayList<String> urls;

	public AppsAdapter(Context context, ArrayList<String> urls) {
		super();
		this.context = context;
		this.urls = urls;
		// aux keeps the same order as urls, so a row position selects the matching image inside
		// the downloader.
		ArrayList<String> aux = new ArrayList<String>();
		for(int i = 0; i < urls.size(); i++)
			aux.add(HandleSharePref.getAppImageLink(context, urls.get(i)));

		imageDownloader = new ImageDownloader(context, aux, "", context.getCacheDir() + "/images/");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		// Only a fresh row is inflated and has its child views looked up; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_app, parent, false);
			holder = new ViewHolder();
			holder.name=(TextView)convertView.findViewById(R.id.textViewTitle);
			holder.description=(TextView)convertView.findViewById(R.id.textViewDescription);
			holder.image=(ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(HandleSharePref.getAppName(context, urls.get(position)));
		holder.description.setText(HandleSharePref.getAppDesription(context, urls.get(position)));
		imageDownloader.drawPageImageView(holder.image, position);

		return convertView;
	}

	class ViewHolder
	{
		TextView name;
		TextView description;
		ImageView image;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
