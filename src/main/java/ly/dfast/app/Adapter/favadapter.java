/*
 * A ListView adapter for the list of favourite places. Each row shows the capitalised first letter
 * of the name, the full name, the address and the distance in km. The typefaces come from static
 * fields on MainActivity.
 */
package ly.dfast.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import ly.dfast.app.Getset.favgetset;
import ly.dfast.app.R;
import ly.dfast.app.main.MainActivity;

public class favadapter extends BaseAdapter {

	private final ArrayList<favgetset> data1;
	private LayoutInflater inflater=null;
	public favadapter(final Activity a, final ArrayList<favgetset> data1) {

		this.data1 = data1;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount()
	{
		return data1.size();
	}

	@Override
	public Object getItem(final int position)
	{

		// Returns the position itself and not the favgetset at that position, and getItemId does
		// the same.
		return position;
	}
	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view;
		// Reuses the recycled row when one is given and inflates cell_favourite only when none is.
		if(convertView==null)
		{
		view =inflater.inflate(R.layout.cell_favourite, parent, false);
		}
		else 
		{view = convertView;}
		String object = data1.get(position).getName();
		// Converts the name from HTML to plain text first, so markup is not taken as the initial;
		// e.g. "<b>cafe</b>" gives "C".
		String first=String.valueOf(Html.fromHtml(object)).substring(0, 1).toUpperCase();
		TextView cat_name_f=view.findViewById(R.id.txt_first);
		cat_name_f.setText(first);
		// A recycled row gets every text and typeface set again, so it shows nothing from the
		// place it showed before.
		cat_name_f.setTypeface(MainActivity.tf_opensense_regular);
		TextView cat_name_s=view.findViewById(R.id.txt_name);
	    cat_name_s.setText(data1.get(position).getName());
	    cat_name_s.setTypeface(MainActivity.tf_opensense_medium);
		TextView cat_id=view.findViewById(R.id.txt_category);
		cat_id.setText(data1.get(position).getAddress());
		cat_id.setTypeface(MainActivity.tf_opensense_regular);
		TextView distance = view.findViewById(R.id.txt_distance);
		distance.setTypeface(MainActivity.tf_opensense_regular);
		try {
			// Shown with one decimal in English digits, e.g. "2.36" gives "2.4 Km". A value that
			// is not a number shows no distance.
			double dist = Double.parseDouble(data1.get(position).getDistance());
			String distStr = String.format(Locale.ENGLISH,"%.1f", dist);
			distance.setText(distStr + " Km");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			distance.setText("");
		}

		return view;
	}
}
