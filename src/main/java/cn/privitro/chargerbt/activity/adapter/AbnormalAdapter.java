/*
 * Holds the abnormal codes reported for the charger and shows each one as a title-and-content row
 * in a RecyclerView. The list keeps insertion order, holds at most four codes and rejects repeats.
 * addAbnormal refreshes the view itself, while clearAbnormal leaves the refresh to its caller.
 * Binding looks each code up in a fixed switch and reads both texts from string resources through
 * the Context given at construction.
 */
package cn.privitro.chargerbt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.privitro.chargerbt.R;

import java.util.ArrayList;
import java.util.List;

public class AbnormalAdapter extends RecyclerView.Adapter<AbnormalAdapter.ViewHolder> {
    /**
     * Used only to read the title and content strings while binding; rows are inflated from the
     * parent's own context.
     */
    private Context context;
    /**
     * Codes in the order they arrived; position i in the list is row i on screen.
     */
    private List<Integer> abnormalCodes = new ArrayList<>();

    public AbnormalAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_abnormal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only codes 1-3, 20-26 and 99 have text. Any other code still takes a row, shown blank,
        // also in a reused holder.
        int code = abnormalCodes.get(i);
        switch (code) {
            case 1:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_1));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_1));
                break;
            case 2:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_2));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_2));
                break;
            case 3:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_3));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_3));
                break;
            case 20:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_20));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_20));
                break;
            case 21:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_21));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_21));
                break;
            case 22:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_22));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_22));
                break;
            case 23:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_23));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_23));
                break;
            case 24:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_24));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_24));
                break;
            case 25:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_25));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_25));
                break;
            case 26:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_26));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_26));
                break;
            case 99:
                viewHolder.tvTitle.setText(context.getText(R.string.abnormal_title_99));
                viewHolder.tvContent.setText(context.getText(R.string.abnormal_content_99));
                break;
            default:
                viewHolder.tvTitle.setText("");
                viewHolder.tvContent.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the number of stored codes, so it stays between 0 and 4.
        return abnormalCodes.size();
    }

    // Keeps at most four distinct codes, dropping the oldest when full
    public void addAbnormal(int abnormal) {
        // contains boxes the int and compares by value, so posting the same code twice leaves the
        // list and the screen untouched, with no refresh.
        if (abnormalCodes.contains(abnormal))
            return;
        if (abnormalCodes.size() < 4) {
            abnormalCodes.add(abnormal);
        } else {
            // remove(0) takes the int-index overload, dropping the first, oldest entry; for
            // example [1, 2, 3, 20] plus 21 becomes [2, 3, 20, 21].
            abnormalCodes.remove(0);
            abnormalCodes.add(abnormal);
        }
        // A full refresh covers both the append and the shift of every row after a removal.
        notifyDataSetChanged();
    }

    /**
     * Does not notify observers; the caller must call notifyDataSetChanged, as
     * StatusFragment.clearAbnormal does, or the RecyclerView keeps drawing the old rows.
     */
    public void clearAbnormal() {
        abnormalCodes.clear();
    }

    /**
     * Caches the title and content TextViews of one item_abnormal row so binding skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
