// Stand-in for the app-wall library's list adapter: rows built in code with the default icon, the
// title and the description; a row opens that app's store page.
package badabing.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import badabing.lib.model.MoreAppsModel;

import com.seltatix.utils.Utils;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MoreAppsModel> list;
	private int defaultIcon;
	private int colorTitle = Color.BLACK, colorDescription = Color.DKGRAY;
	private Typeface typeface = Typeface.DEFAULT;

	public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
		this.context = context;
		this.list = list;
		this.defaultIcon = defaultIcon;
	}

	public void setColorTitle(int color) {
		colorTitle = color;
	}

	public void setColorDescription(int color) {
		colorDescription = color;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void updateList(ArrayList<MoreAppsModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MoreAppsModel app = list.get(position);

		LinearLayout row = new LinearLayout(context);
		ImageView icon = new ImageView(context);
		icon.setImageResource(defaultIcon);
		row.addView(icon);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.addView(text(app.title, colorTitle));
		texts.addView(text(app.description, colorDescription));
		row.addView(texts);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.launchGooglePlay(context, app.packageName, false);
			}
		});
		return row;
	}

	private TextView text(String value, int color) {
		TextView textView = new TextView(context);
		textView.setText(value);
		textView.setTextColor(color);
		textView.setTypeface(typeface);
		return textView;
	}
}
