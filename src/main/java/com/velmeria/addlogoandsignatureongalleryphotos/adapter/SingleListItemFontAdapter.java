/*
 * Backs a RecyclerView list of SingleItemListModel rows with one row marked, and passes each new
 * choice's index to LoadClassData.SFS. The constructor flags the model at the index from
 * LoadClassData.GFS() as selected. onBindViewHolder hides the extra tap area on every row and
 * leaves the drawing to the holder's onDataBindView. That method sets the text and shows the check
 * image only for a selected model.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;

import java.util.ArrayList;

public class SingleListItemFontAdapter extends RecyclerView.Adapter<SingleListItemFontAdapter.SingleListItemHolder> {

    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;
    private int pos;
    public static final String TAG = "ItemFontAdapter";

    static {
        // Loads the native library named Native once, when the class is first initialized.
        System.loadLibrary("Native");
    }

    public int getPosition() {
        return pos;
    }

    public SingleListItemFontAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels) {
        this.context = context;
        this.mSingleItemListModels = singleItemListModels;
        LoadClassData.C(context);
        // GFS() must return an index inside the list. An out-of-range value makes get throw here,
        // outside any catch.
        pos = LoadClassData.GFS();
        mSingleItemListModels.get(pos).setSelected(true);
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(inflatedView);

    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, final int position) {

        try {
            // No click listener is attached to mlinear in this holder, so the area is simply
            // hidden on every row.
            holder.mlinear.setVisibility(View.GONE);
            // If position falls outside the list, the get calls inside onDataBindView throw. The
            // catch ignores this and the row keeps its earlier text and check state.
            holder.onDataBindView(position);
        } catch (IndexOutOfBoundsException e) { }

    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mFontSizeCategory;
        private int fontSize = 7;
        private ImageView isChecked;
        private LinearLayout mlinear;

        SingleListItemHolder(View v) {
            super(v);
            mFontSizeCategory = v.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = v.findViewById(R.id.chk_recycler_view_list_item_selected);
            mlinear=v.findViewById(R.id.linear_layout_font_format);
            v.setOnClickListener(this);
            // Holders are never recycled, so each one is bound only to the row it was made for.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

            // a tap while the row has no position changes nothing: the old row stays marked
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Clearing has to happen before pos is reassigned, since pos still names the old row.
            // For example, with pos 0 and a tap on row 3, row 0 is unmarked and redrawn, then row
            // 3 is marked, redrawn and 3 goes to LoadClassData.SFS.
            mSingleItemListModels.get(pos).setSelected(false);
            notifyItemChanged(pos, mSingleItemListModels.get(pos));
            pos = getAdapterPosition();
            mSingleItemListModels.get(pos).setSelected(true);
            notifyItemChanged(pos,  mSingleItemListModels.get(pos));
            LoadClassData.SFS(pos);

        }

        /**
         * Sets the row text from getItemData and shows the check image only for a selected model.
         * INVISIBLE keeps its space, so row height stays the same either way.
         */
        private void onDataBindView(final int currentPosition) {
            mFontSizeCategory.setText(mSingleItemListModels.get(currentPosition).getItemData());
            if (mSingleItemListModels.get(currentPosition).isSelected()){
                isChecked.setVisibility(View.VISIBLE);
            } else{
                isChecked.setVisibility(View.INVISIBLE);
            }
        }
    }
}
