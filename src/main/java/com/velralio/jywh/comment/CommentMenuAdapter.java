/*
 * Feeds a RecyclerView of comment menu labels, one text row per string. Every row click reports
 * the row position together with the fixed target string given at construction, and clicks are
 * ignored while no listener is set. bindMenus swaps in a new label list and rebinds all rows.
 */
package com.velralio.jywh.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.R;

import java.util.List;

public class CommentMenuAdapter extends RecyclerView.Adapter<CommentMenuAdapter.MenuItemViewHolder> {

    private List<String> menuItems;
    private Context context;
    private OnMenuItemClickListener itemClickListener;
    /**
     * Passed unchanged as the tag of every click, so one listener can tell menus apart.
     */
    private String menuTarget;

    public CommentMenuAdapter(Context context, List<String> menuItems, String menuTarget) {
        this.context = context;
        this.menuItems = menuItems;
        this.menuTarget = menuTarget;
    }

    public void bindMenus(List<String> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        holder.titleView.setText(menuItems.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value captured when the row was bound; the full refresh in
                    // bindMenus rebinds every row so positions follow a new list.
                    itemClickListener.onItemClick(position, menuTarget);
                }
            }
        });
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int vieType) {
        // Inflated against parent for its layout params but not attached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_menu, parent, false);
        return new MenuItemViewHolder(view);
    }

    public interface OnMenuItemClickListener {
        public void onItemClick(int position, String tag);
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.menu_mame);

        }
    }
}
