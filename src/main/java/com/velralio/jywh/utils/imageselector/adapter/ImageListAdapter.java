/*
 * RecyclerView adapter for an image picker grid whose optional camera cell at position 0 shifts
 * every image one slot on. It holds the image paths and the selected paths; cell clicks only
 * report to the listener, and selection changes only through toggleSelect, which enforces the
 * maximum, redraws the grid and reports the new selection.
 */
package com.velralio.jywh.utils.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格：可选的拍照入口在第0格，其后是本机图片
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    public interface OnImageSelectChangedListener {
        /** 选中的图片有变化 */
        void onChange(List<String> selectImages);

        /** 点击拍照入口 */
        void onTakePhoto();

        /** 点击图片或勾选框 */
        void onPictureClick(String path, int position);
    }

    private final Context context;
    private final boolean showCamera;
    private final int maxSelectNum;
    private final boolean multiple;
    /**
     * setImages copies the caller's elements in, while getImages and getSelectImages hand out
     * these live lists, so outside edits to them skip notifyDataSetChanged.
     */
    private final List<String> images = new ArrayList<>();
    private final List<String> selectImages = new ArrayList<>();
    private OnImageSelectChangedListener listener;

    /**
     * @param multiple 多选时显示勾选框
     */
    public ImageListAdapter(Context context, int maxSelectNum, boolean multiple, boolean showCamera) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.multiple = multiple;
        this.showCamera = showCamera;
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener listener) {
        this.listener = listener;
    }

    public void setImages(List<String> list) {
        images.clear();
        // list must be non-null; the caller's later changes to it are not seen.
        images.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getSelectImages() {
        return selectImages;
    }

    public boolean isSelected(String path) {
        return selectImages.contains(path);
    }

    /**
     * 切换选中状态；已选满时不能再选，返回false
     */
    public boolean toggleSelect(String path) {
        // Matched by equals on the path, so a path listed twice in images shows as selected in
        // both cells.
        if (selectImages.contains(path)) {
            selectImages.remove(path);
        } else {
            // With maxSelectNum 3 and three chosen, a fourth returns false with no redraw or
            // onChange; deselecting is always allowed, and a maximum of 0 allows nothing.
            if (selectImages.size() >= maxSelectNum) {
                return false;
            }
            selectImages.add(path);
        }
        // The whole grid is redrawn, then the listener receives the live selection list, not a
        // copy.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(selectImages);
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // With the camera and 10 images there are 11 cells.
        return showCamera ? images.size() + 1 : images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMERA) {
            return new CameraHolder(inflater.inflate(R.layout.item_image_camera, parent, false));
        }
        return new PictureHolder(inflater.inflate(R.layout.item_image_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            ((CameraHolder) holder).camera.setOnClickListener(v -> {
                // listener is read when the tap happens, so one set after binding still applies.
                if (listener != null) {
                    listener.onTakePhoto();
                }
            });
            return;
        }
        PictureHolder pictureHolder = (PictureHolder) holder;
        // Back to an index into images: position 5 with the camera cell is image 4. This index,
        // not the adapter position, is what onPictureClick receives.
        int index = showCamera ? position - 1 : position;
        String path = images.get(index);
        // Placeholder and error both show the background color, and centerCrop fills the cell.
        Glide.with(context)
                .load(new File(path))
                .apply(new RequestOptions()
                        .placeholder(R.color.c_bg)
                        .error(R.color.c_bg)
                        .centerCrop())
                .into(pictureHolder.picture);
        // In single-select mode the check is hidden but its selected state is still set.
        pictureHolder.check.setVisibility(multiple ? View.VISIBLE : View.GONE);
        pictureHolder.check.setSelected(isSelected(path));
        // 点勾选框和点图片都交给监听者处理
        View.OnClickListener clickListener = v -> {
            if (listener != null) {
                listener.onPictureClick(path, index);
            }
        };
        // path and index are captured at bind time; notifyDataSetChanged from setImages and
        // toggleSelect rebinds cells, so the captured values follow the data.
        pictureHolder.check.setOnClickListener(clickListener);
        pictureHolder.picture.setOnClickListener(clickListener);
    }

    static class CameraHolder extends RecyclerView.ViewHolder {
        View camera;

        CameraHolder(View itemView) {
            super(itemView);
            camera = itemView.findViewById(R.id.tv_camera);
        }
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView check;

        PictureHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
