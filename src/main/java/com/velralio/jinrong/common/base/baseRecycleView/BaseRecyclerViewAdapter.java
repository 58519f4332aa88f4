package com.velralio.jinrong.common.base.baseRecycleView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base for simple list adapters: holds the activity, its inflater and the item list, and counts
 * the items. Subclasses create and bind their own holders; onItemClickListener is theirs to call.
 * The list is used as given, so changes to it show after notifyDataSetChanged.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity mContext;
    protected LayoutInflater mInflater;
    protected List<T> list;
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Activity context, List<T> list) {
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
