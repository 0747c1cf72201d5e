/*
 * Backs a RecyclerView list of SingleItemListModel rows and keeps one row marked as chosen. The
 * constructor reads the starting index from LoadClassData.GP() and flags that model as selected.
 * onBindViewHolder draws each row's text and shows the check image only where the model's selected
 * flag is set. A tap on a row moves the mark and hands the new index to LoadClassData.SP. A tap on
 * the linear_layout_font_format area instead checks connectivity, then either calls Q.U or shows a
 * snackbar.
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
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Q;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SingleListItemAdapter extends RecyclerView.Adapter<SingleListItemAdapter.SingleListItemHolder> {

    /**
     * The caller's list is held by reference, not copied, so the selected flags written here show
     * up in the caller's models too.
     */
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private Context context;
    /**
     * Index of the marked row. Each tap clears the model at this index before overwriting it, so
     * it must stay within 0..size-1.
     */
    private int pos;
    public static final String TAG = "SingleListItemAdapter";
    private CommonFunction mCommonFunction;

    static {
        // Loads the native library named Native when the class is first initialized. If the
        // library can't be found, an UnsatisfiedLinkError stops class loading and no adapter can
        // be created.
        System.loadLibrary("Native");
    }

    public int getPosition() {
        return pos;
    }

    public SingleListItemAdapter(Context context, ArrayList<SingleItemListModel> singleItemListModels) {
        this.context = context;
        this.mSingleItemListModels = singleItemListModels;
        LoadClassData.C(context);
        mCommonFunction = new CommonFunction();
        // The value from LoadClassData.GP() must lie in 0..size-1. Otherwise the get below throws
        // IndexOutOfBoundsException, and the constructor does not catch it.
        pos = LoadClassData.GP();
        mSingleItemListModels.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemHolder(inflatedView);

    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, final int position) {

        try {
            // The extra tap area shows on every row when LoadClassData.FO() returns true and is
            // hidden on every row otherwise.
            if (LoadClassData.FO()){
                holder.mlinear.setVisibility(View.VISIBLE);
            }else {
                holder.mlinear.setVisibility(View.GONE);
            }

            holder.mItemText.setText(mSingleItemListModels.get(position).getItemData());
            if (mSingleItemListModels.get(position).isSelected()){
                holder.isChecked.setVisibility(View.VISIBLE);
            } else{
                holder.isChecked.setVisibility(View.INVISIBLE);
            }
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
            mlinear=v.findViewById(R.id.linear_layout_font_format);
            isChecked = v.findViewById(R.id.chk_recycler_view_list_item_selected);
            mlinear.setOnClickListener(this);
            v.setOnClickListener(this);
            // Holders are kept out of the recycle pool, so a holder is dropped rather than rebound
            // to another row once it scrolls away.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

            // Taps on the extra area and on the rest of the row share this listener and are told
            // apart by view id.
            if (v.getId()==R.id.linear_layout_font_format){
                ConnectionDetector connectionDetector = new ConnectionDetector();
                // Q.U(context) runs only when check_internet reports a connection. Otherwise a
                // snackbar anchored on the tapped view shows the no_internet_available text and
                // the selection is left alone.
                if (connectionDetector.check_internet(context)) {
                    Q.U(context);
                } else {
                    mCommonFunction.showSnackBar(v, context.getResources().getString(R.string.no_internet_available));
                }

            }else {
                // a tap while the row has no position changes nothing: the old row stays marked
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The old row must be cleared while pos still holds its index. For example, with
                // pos 2 and a tap on row 5, row 2 is unmarked and redrawn, then pos becomes 5 and
                // row 5 is marked and redrawn. Tapping the row that is already marked clears it
                // and marks it again, so it ends up marked.
                mSingleItemListModels.get(pos).setSelected(false);
                // The model passed as a payload goes to RecyclerView's default payload overload,
                // which falls back to the two-argument onBindViewHolder above.
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                pos = getAdapterPosition();
                mSingleItemListModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSingleItemListModels.get(pos));
                LoadClassData.SP(pos);

            }

        }
    }
}
