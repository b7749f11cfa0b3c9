/*
 * Feeds a list of Card objects to a RecyclerView, one userhand_row per card, showing the card's
 * rank as text and its suit as an icon. The view holder looks up the two row views once, and
 * onBindViewHolder fills them for the card at the given position.
 */
package belrenex.hearts.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrenex.hearts.R;
import belrenex.hearts.core.Card;

import java.util.List;

public class UserHandAdapter  extends RecyclerView.Adapter<UserHandAdapter.ListItemViewHolder> {

    private List<Card> items;

    /**
     * The list is kept by reference, not copied, so the adapter shows whatever the caller's list
     * holds; the RecyclerView redraws rows only when it is notified of changes.
     */
    UserHandAdapter(List<Card> modelData){
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.userhand_row, parent, false);

        return new ListItemViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        Card item = items.get(position);

        holder.rank.setText(String.valueOf(item.getRank()));
        // Suits are checked in the order heart, spade, diamond, club. If none of these holds,
        // setImageResource is not called and the holder keeps the image it showed for an earlier
        // card.
        if(item.isHeart()){
            holder.denomation.setImageResource(R.drawable.heart);
        } else if (item.isSpade()){
            holder.denomation.setImageResource(R.drawable.spade);
        } else if (item.isDiamond()){
            holder.denomation.setImageResource(R.drawable.diamond);
        } else if (item.isClub()){
            holder.denomation.setImageResource(R.drawable.club);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView rank;
        ImageView denomation;

        public ListItemViewHolder(View row) {
            super(row);
            rank = row.findViewById(R.id.textVCardRank);
            denomation = row.findViewById(R.id.imageVCardDenomation);
        }
    }
}
