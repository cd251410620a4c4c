/*
 * Builds one row per state with its translated name, a county-count sentence and its flag when
 * there is one. Each row is tagged with its state code.
 */
package app.zipcodes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.garlelor.germanypostalcodes.R;

import java.util.List;

public class StateAdapter extends ArrayAdapter<State> {
    public List<State> states;
    public Activity activity;

    public StateAdapter(Activity activity, List<State> states) {
        super(activity, R.layout.inflate_state, states);
        this.states = states;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        State state = this.states.get(position);
        View rowView = this.activity.getLayoutInflater().inflate(R.layout.inflate_state, null);

        String format = AppUtils.getString(this.activity, R.string.counties_in_state);
        // The singular word is used only for exactly one county: 1 takes the county string, while
        // 0 or 5 take the plural. Both the number and the word fill the counties_in_state format.
        String counties = state.countyCount == 1? AppUtils.getString(this.activity, R.string.county) : AppUtils.getString(this.activity, R.string.counties);
        String countiesText = String.format(format, state.countyCount, counties);

        TextView stateName = (TextView) rowView.findViewById(R.id.txt_state_name);
        stateName.setText(state.getName());
        TextView countiesCount = (TextView) rowView.findViewById(R.id.txt_counties_count);
        countiesCount.setText(countiesText);

        // Without a flag, the image view keeps whatever the layout defines.
        if (state.flag != null) {
            ImageView stateFlag = (ImageView) rowView.findViewById(R.id.img_state_flag);
            stateFlag.setImageDrawable(state.flag);
        }

        // The state code tag lets code holding the row find which state it shows.
        rowView.setTag(state.stateCode);
        return rowView;
    }
}
