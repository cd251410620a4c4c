/*
 * Builds one row per county showing the translated county key, the state's name and the number of
 * matching place rows. Each row is tagged with the state code and the escaped county name joined
 * by a semicolon.
 */
package app.zipcodes;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.garlelor.germanypostalcodes.R;

import java.util.List;

public class CountyAdapter extends ArrayAdapter<County> {
    public List<County> counties;
    public Activity activity;

    public CountyAdapter(Activity activity, List<County> counties) {
        super(activity, R.layout.inflate_county, counties);
        this.counties = counties;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        County county = this.counties.get(position);
        View rowView = activity.getLayoutInflater().inflate(R.layout.inflate_county, null);

        TextView countyText = (TextView) rowView.findViewById(R.id.txt_county);
        countyText.setText(county.translator.translate(county.countyKey));
        TextView stateText = (TextView) rowView.findViewById(R.id.txt_countys_state);
        stateText.setText(AppUtils.getTranslator(county.context).getState(county.stateCode).getName());
        TextView placesText = (TextView) rowView.findViewById(R.id.txt_cities);
        // Counts the codes rows for this state code and county. The name was already quote-escaped
        // in County, and the query runs for every row drawn.
        Cursor places = county.database.query("SELECT City FROM codes WHERE State = '" + county.stateCode + "' AND County = '" + county.countyName + "'");
        int placesCount = places.getCount();
        places.close();
        // The places resource is a format string that takes the count, so 7 matching rows put 7
        // into it.
        placesText.setText(String.format(AppUtils.getString(activity, R.string.places), placesCount));
        String stateAbbrCountyName = county.stateCode + ";" + county.countyName;
        // A tag such as BY;Name lets code holding the row view recover the state and county
        // without going back to the adapter.
        rowView.setTag(stateAbbrCountyName);
        return rowView;
    }
}
