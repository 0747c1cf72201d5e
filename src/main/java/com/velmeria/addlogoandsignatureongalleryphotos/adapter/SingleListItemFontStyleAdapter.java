/*
 * Backs a RecyclerView list of typeface names where one row is marked, and draws each name in its
 * own typeface. Each bind picks a CommonFunction loader by row index, greys out the name when no
 * Typeface comes back, and strips the font file extension for display. The constructor marks the
 * model at the index from LoadClassData.GFT(). A row tap moves that mark and passes the new index
 * to LoadClassData.SFT. A tap on the linear_layout_font_format area instead checks connectivity
 * and calls Q.U or shows a snackbar.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Q;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SingleListItemFontStyleAdapter extends RecyclerView.Adapter<SingleListItemFontStyleAdapter.SingleListItemHolder> {

    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;
    private int pos;
    public static final String TAG = "FontStyleAdapter";
    private CommonFunction mCommonFunction;
    private String mItemValue;

    static {
        // Loads the native library named Native once, when the class is first initialized.
        System.loadLibrary("Native");
    }

    public int getPosition() {
        return pos;
    }

    public SingleListItemFontStyleAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels) {
        this.context = context;
        LoadClassData.C(context);
        this.mCommonFunction=new CommonFunction();
        this.mSingleItemListModels =singleItemListModels;
        // GFT() must give an index within the list, or get throws IndexOutOfBoundsException before
        // the adapter is built.
        pos = LoadClassData.GFT();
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
            // Every list access in this block is inside the try. An IndexOutOfBoundsException
            // stops the bind partway and is caught and ignored, so later views keep their earlier
            // state.
            Typeface tf;
            // Rows 0 to 4 load through getTypefaceFromAssets with mlinear hidden. From index 5 on,
            // rows load through setTypefaceFontStyle with mlinear shown.
            if (position > 4){
                tf=mCommonFunction.setTypefaceFontStyle(context,mSingleItemListModels.get(position).getItemData());
                holder.mlinear.setVisibility(View.VISIBLE);
            }else {
                tf=mCommonFunction.getTypefaceFromAssets(context,mSingleItemListModels.get(position).getItemData());
                holder.mlinear.setVisibility(View.GONE);
            }

            // With a Typeface, the name is drawn in it in the normal colour. For example, row 7,
            // loaded through setTypefaceFontStyle, keeps mlinear shown only if LoadClassData.FO()
            // is true. A null Typeface greys the text and leaves mlinear as the branch above set
            // it.
            if (tf!=null){
                holder.mItemText.setTypeface(tf, Typeface.NORMAL);
                holder.mItemText.setTextColor(context.getResources().getColor(R.color.colorBlackSubheading));
                if (!LoadClassData.FO()){
                    holder.mlinear.setVisibility(View.GONE);
                }
            }else {
                holder.mItemText.setTextColor(context.getResources().getColor(R.color.colorBlackSubheadingDisable));

            }
            if (mSingleItemListModels.get(position).isSelected()){
                holder.isChecked.setVisibility(View.VISIBLE);
            } else{
                holder.isChecked.setVisibility(View.INVISIBLE);
            }
            // Each replace removes every occurrence of that exact text. So "Lobster.otf" shows as
            // "Lobster" and "Arial.TTF" as "Arial", while an ".OTF" ending is left on.
            String displayName = mSingleItemListModels.get(position).getItemData().replace(".ttf", "").replace(".TTF", "").replace(".otf", "");
            holder.mItemText.setText(displayName);
        } catch (IndexOutOfBoundsException e) { }

    }

    @Override
    public int getItemCount() {
        return mSingleItemListModels.size();
    }

    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemText;
        private ImageView isChecked;
        private LinearLayout mlinear;

        SingleListItemHolder(View v) {
            super(v);
            mItemText = v.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = v.findViewById(R.id.chk_recycler_view_list_item_selected);
            mlinear=v.findViewById(R.id.linear_layout_font_format);
            mlinear.setOnClickListener(this);
            v.setOnClickListener(this);
            // Holders are kept out of the recycle pool, so a holder is dropped rather than rebound
            // to another row.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // The extra area and the whole row share this listener, and the view id decides which
            // action runs.
            if (v.getId()==R.id.linear_layout_font_format){
                ConnectionDetector connectionDetector = new ConnectionDetector();
                if (connectionDetector.check_internet(context)) {
                    Q.U(context);
                } else {
                    mCommonFunction.showSnackBar(v, context.getResources().getString(R.string.no_internet_available));
                }

            }else {
                // a tap while the row has no position changes nothing: the old row stays marked
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The old row is cleared while pos still names it. For example, pos 1 and a tap on
                // row 6 unmark and redraw row 1, then mark and redraw row 6 and pass 6 to
                // LoadClassData.SFT.
                mSingleItemListModels.get(pos).setSelected(false);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                LoadClassData.SFT(pos);
            }
        }
    }
}
