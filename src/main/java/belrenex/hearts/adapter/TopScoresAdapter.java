/*
 * Renders ScoreItemGameServices entries as rank, name and score rows in a ListView. getView
 * inflates score_list_item only when no recycled row is given, caches its three TextViews in a
 * ListItemRow stored as the row's tag, and reads that holder back for recycled rows. The same list
 * is handed to ArrayAdapter, so the adapter's count and the positions here index one list.
 */
package belrenex.hearts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belrenex.hearts.R;
import belrenex.hearts.model.ScoreItemGameServices;

import java.util.ArrayList;

public class TopScoresAdapter extends ArrayAdapter<ScoreItemGameServices> {
    private ArrayList<ScoreItemGameServices> scoreItemGameServicesList;
    private Context context;
    /**
     * Holder for the row being filled; each getView call overwrites it, so it is only meaningful
     * within that call.
     */
    private ListItemRow itemRow;

    private class ListItemRow {
        private TextView textViewRank, textViewName, textViewScore;
    }

    public TopScoresAdapter(Context context, ArrayList<ScoreItemGameServices> scoreItemGameServicesList) {
        super(context, R.layout.score_list_item, scoreItemGameServicesList);
        this.scoreItemGameServicesList = scoreItemGameServicesList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text colors are set only when a row is created, since recycled rows keep the colors they
        // already have.
        if (convertView == null) {
            itemRow = new ListItemRow();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root layout_ attributes are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.score_list_item, null, false);
            itemRow.textViewRank = convertView.findViewById(R.id.textViewRank);
            itemRow.textViewName = convertView.findViewById(R.id.textViewName);
            itemRow.textViewScore = convertView.findViewById(R.id.textViewScore);
            itemRow.textViewRank.setTextColor(ContextCompat.getColor(context, R.color.green));
            itemRow.textViewName.setTextColor(ContextCompat.getColor(context, R.color.gray));
            itemRow.textViewScore.setTextColor(ContextCompat.getColor(context, R.color.gray));
            convertView.setTag(itemRow);
        } else {
            itemRow = (ListItemRow) convertView.getTag();
        }
        // A dot-state entry shows "..." as its rank and clears the name and score that a recycled
        // row still holds.
        if (!scoreItemGameServicesList.get(position).isDotState()) {
            // A rank of 3 shows as "3. ".
            String rank = String.valueOf(scoreItemGameServicesList.get(position).getRank()) + ". ";
            itemRow.textViewRank.setText(rank);
            itemRow.textViewName.setText(String.valueOf(scoreItemGameServicesList.get(position).getName()));
            itemRow.textViewScore.setText(String.valueOf(scoreItemGameServicesList.get(position).getScore()));

        } else {
            String t = "...";
            itemRow.textViewRank.setText(t);
            itemRow.textViewName.setText("");
            itemRow.textViewScore.setText("");
        }
        return convertView;
    }
}
