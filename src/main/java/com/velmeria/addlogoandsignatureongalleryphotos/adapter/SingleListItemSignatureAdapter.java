/*
 * Backs a RecyclerView list of SingleItemListModel rows where one row is marked. It starts from
 * the index LoadClassData.GSONP() returns and passes each new choice to LoadClassData.SSONP.
 * onBindViewHolder sets the row text and shows the check image for a selected model. It shows the
 * extra tap area only on the row at index 3, and only when LoadClassData.FO() is true. Taps on the
 * row, its check image and that area all reach the holder's onClick, which tells them apart by
 * view id.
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
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SingleListItemSignatureAdapter extends RecyclerView.Adapter<SingleListItemSignatureAdapter.SingleListItemSignatureHolder> {

    private ArrayList<SingleItemListModel> mSignatureModels;
    private Context context;
    /**
     * Starts at 0, but the constructor always replaces it with the value GSONP() returns.
     */
    private int pos = 0;
    private AppPreferences appPreferences;
    static {
        // Loads the native library named Native once, when the class is first initialized.
        System.loadLibrary("Native");
    }
    private CommonFunction mCommonFunction;
    public SingleListItemSignatureAdapter(Context context, ArrayList<SingleItemListModel> signatureModels) {
        this.context = context;
        this.mSignatureModels = signatureModels;
        LoadClassData.C(context);
        mCommonFunction = new CommonFunction();
        // GSONP() must return an index inside the list, or the get below throws
        // IndexOutOfBoundsException out of the constructor.
        pos = LoadClassData.GSONP();
        mSignatureModels.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    public int getPosition() {
        return pos;
    }

    @Override
    public SingleListItemSignatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single, parent, false);
        return new SingleListItemSignatureHolder(inflatedView);

    }

    @Override
    public void onBindViewHolder(SingleListItemSignatureHolder holder, final int position) {

        try {
            holder.mItemText.setText(mSignatureModels.get(position).getItemData());
            if (LoadClassData.FO()){
                // For example, with FO() true, rows 0, 1, 2 and 4 hide the area and only row 3
                // shows it. With FO() false, every row hides it.
                if (position==3){
                    holder.mlinear.setVisibility(View.VISIBLE);
                }else {
                    holder.mlinear.setVisibility(View.GONE);
                }
            }else {
                holder.mlinear.setVisibility(View.GONE);
            }

            if (mSignatureModels.get(position).isSelected()){
                holder.isChecked.setVisibility(View.VISIBLE);
            } else{
                holder.isChecked.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            // The fallback shows the first item's text. It needs a non-empty list, since get(0)
            // throws on an empty one and nothing catches that.
            holder.mItemText.setText(mSignatureModels.get(0).getItemData());
        }

    }

    @Override
    public int getItemCount() {
        return mSignatureModels.size();
    }

    class SingleListItemSignatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mItemText;
        private ImageView isChecked;
        private LinearLayout mlinear;

        /**
         * This holder is left recyclable, so it can be rebound to another row. Each bind therefore
         * sets the text, the area's visibility and the check image afresh.
         */
        SingleListItemSignatureHolder(View v) {
            super(v);
            mItemText = v.findViewById(R.id.tv_recycler_view_list_header);
            isChecked = v.findViewById(R.id.chk_recycler_view_list_item_selected);
            // The check image also gets this listener. Its id is not linear_layout_font_format, so
            // tapping it selects the row like a tap anywhere else on it.
            isChecked.setOnClickListener(this);
            mlinear=v.findViewById(R.id.linear_layout_font_format);
            mlinear.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.linear_layout_font_format){
                ConnectionDetector connectionDetector = new ConnectionDetector();
                // Q.U(context) runs only when check_internet reports a connection. Otherwise a
                // snackbar with the no_internet_available text appears and the selection is left
                // alone.
                if (connectionDetector.check_internet(context)) {
                    Q.U(context);
                } else {
                    mCommonFunction.showSnackBar(v, context.getResources().getString(R.string.no_internet_available));
                }

            }else {
                // a tap while the row has no position changes nothing: the old row stays marked
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The old row is unmarked while pos still holds its index. For example, pos 3 and
                // a tap on row 0 unmark and redraw row 3, then mark and redraw row 0 and pass 0 to
                // LoadClassData.SSONP.
                mSignatureModels.get(pos).setSelected(false);
                notifyItemChanged(pos, mSignatureModels.get(pos));
                pos = getAdapterPosition();
                mSignatureModels.get(pos).setSelected(true);
                notifyItemChanged(pos, mSignatureModels.get(pos));
                LoadClassData.SSONP(pos);

            }
        }
    }
}
