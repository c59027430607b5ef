/*
 * Shows a side menu as a RecyclerView list built from two parallel arrays, one of labels and one
 * of drawable resource ids, with each row inflated from side_menu_list. The row count comes from
 * the image array alone, so the label array must be at least as long or binding a row fails with
 * an index error. A click on a row passes that row's adapter position to the listener supplied at
 * construction.
 */
package com.syterio.in.android.hydrauliccylinder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.OnRecycleViewItemClickListener;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.CustomViewHolder> {
    private final String[] itemname;
    private final Integer[] imgid;
    private Context mContext;
    private OnRecycleViewItemClickListener onRecycleViewItemClickListener;

    public SideMenuAdapter(Context mContext, OnRecycleViewItemClickListener onRecycleViewItemClickListener,
                           Integer[] imgid, String[] itemname) {
        this.mContext = mContext;
        this.imgid = imgid;
        this.onRecycleViewItemClickListener = onRecycleViewItemClickListener;
        this.itemname = itemname;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.side_menu_list, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
          // The same position indexes both arrays, so position 2 shows itemname[2] beside
          // imgid[2].
          holder.extratxt.setText(itemname[position]);
          holder.imageView.setImageResource(imgid[position]);
    }

    @Override
    public int getItemCount() {
        // A null image array gives zero rows rather than a crash.
        return imgid != null ? imgid.length:0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private MyCustomTextView extratxt;
        private ImageView imageView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.icon);
            this.extratxt = (MyCustomTextView) itemView.findViewById(R.id.textView1);
            // The listener is set once per holder, not per bind, so it reads the position at click
            // time instead of keeping the one it was bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before a layout pass, and that value reaches the listener
                    // unchanged.
                    onRecycleViewItemClickListener.onItemClick(getAdapterPosition());
                }
            });

        }
    }
}
