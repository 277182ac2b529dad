/*
 * RecyclerView adapter for choosing among video paths. Each row shows a frame decoded from the
 * video with MediaMetadataRetriever, and a tap is passed, with its view holder, to an
 * IImageClickListener that can call setImageClick to mark the row. Items are an Object array whose
 * elements must be Strings. In VIEW_TYPE_FRONT mode, binding position 0 calls the listener
 * automatically before the frame is loaded, so the listener must be set before the first bind for
 * that to happen.
 */
package com.pritabex.dashcamconnected.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritabex.dashcamconnected.R;

import java.util.HashMap;

public class ShareVideoSelectAdapter extends RecyclerView.Adapter<ShareVideoSelectAdapter.ShareViewHolder> {
    public static final int VIEW_TYPE_FRONT = 1;
    public static final int VIEW_TYPE_REAR = 2;
    private Context context;
    private LayoutInflater inflater = null;
    private HashMap<String, Boolean> selectionMap = new HashMap<>();
    private Object[] items;
    private ShareVideoSelectAdapter.IImageClickListener itemClickListener;
    private int viewType;

    public ShareVideoSelectAdapter(Context context, Object[] items, int viewType){
        this.context = context;
        // Each item is cast to String as a map key, so a non-String element throws
        // ClassCastException; equal strings collapse into one entry.
        for(int index=0; index < items.length; index++){
            selectionMap.put((String) items[index], false);
        }
        this.items = items;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sns_video_select, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        // A new listener is attached on each bind and captures this position, so the reported
        // index matches the row as bound.
        holder.getImageView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(holder, (String) items[position], position);
                }
            }
        });

        // In front view mode the first item is selected automatically
        if (viewType == VIEW_TYPE_FRONT) {
            // This fires on every bind of position 0, rebinds included, so the listener can see
            // item 0 more than once.
            if (position == 0) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(holder, (String) items[position], position);
                }
            }
        }

        // Frame decoding runs synchronously inside onBindViewHolder, so every bind and rebind
        // decodes the video again before returning.
        holder.loadFrame((String) items[position], position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View frameView;
        private ImageView checkBox;
        private int position;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_share_video);
            frameView = itemView.findViewById(R.id.view_sns_share_select_video_frame);
            checkBox = itemView.findViewById(R.id.iv_sns_share_select_video_checkbox);
        }

        void loadFrame(String url, int position){
            this.position = position;
            // setDataSource with a String takes a path and throws if the path cannot be opened;
            // that exception is not caught here and leaves the method after release runs.
            // getFrameAtTime may return null, which then clears the image.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                Bitmap bitmap = retriever.getFrameAtTime();
                imageView.setImageBitmap(bitmap);
            } finally {
                // Release is guarded so that an exception it throws cannot replace one already
                // thrown by setDataSource or getFrameAtTime.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        /**
         * True shows the frame and the selected checkbox icon; false hides the frame as INVISIBLE,
         * which keeps its space, and restores the unselected icon.
         */
        public void setImageClick(boolean setClick) {
            if (setClick) {
                frameView.setVisibility(View.VISIBLE);
                checkBox.setImageResource(R.drawable.image_checkbox_sel);
            } else {
                frameView.setVisibility(View.INVISIBLE);
                checkBox.setImageResource(R.drawable.image_checkbox_nor);
            }
        }
    }
    public interface IImageClickListener {
        void onClick(ShareVideoSelectAdapter.ShareViewHolder holder, String url, int index);
    }

    public void setItemClickListener(ShareVideoSelectAdapter.IImageClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
