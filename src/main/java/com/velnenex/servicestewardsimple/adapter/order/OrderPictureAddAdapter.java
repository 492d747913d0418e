/*
 * Lays out a grid of chosen photo paths followed, while room remains, by one add cell; the count,
 * the binding and the click handling all rely on positions below mPaths.size() being photos and
 * the position just past them being the add cell. Taps and long presses go to the
 * OnItemClickListener, while a tap on a delete mark posts a DeletePictureEvent carrying that path
 * on RxBus for the receiver to remove it. setIsDelete does not refresh the views itself; the mark
 * shows only as cells are next bound.
 */
package com.velnenex.servicestewardsimple.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.rxbus.Event.DeletePictureEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;

import java.util.List;

/**
 * Photo grid of an order submission: a thumbnail per path, then an add cell while there are fewer
 * than max photos. In delete mode each thumbnail shows a mark that sends DeletePictureEvent.
 */
public class OrderPictureAddAdapter extends RecyclerView.Adapter<OrderPictureAddAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mPaths;
    /**
     * Photo cap; once the path count reaches it the add cell disappears.
     */
    private final int mMax;
    private boolean isDelete;
    /**
     * Optional; taps and long presses are dropped while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /** v is ivDisPlayItemPhoto (position indexes the paths) or ivAddPhoto. */
        void onItemClick(View v, int position);

        /**
         * Fired only for photos, since the add cell gets no long-press listener.
         */
        void onItemLongClick(View v, int position);
    }

    public OrderPictureAddAdapter(Context context, List<String> paths, int max) {
        mContext = context;
        // The caller's list itself, so changes to it show once the adapter is notified.
        mPaths = paths;
        mMax = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int getItemCount() {
        // Example: max 3 with 2 paths gives 3 cells, two photos and the add cell; with 3 paths it
        // gives 3 cells and no add cell. An empty list gives the add cell alone when max is above
        // zero.
        return mPaths.size() < mMax ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_picture_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every cell inflates the same layout and the position alone decides photo or add icon, so
        // each visibility is set on every bind to undo what a recycled holder showed before.
        boolean isPhoto = position < mPaths.size();
        holder.ivPhoto.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        holder.ivAdd.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
        holder.ivDelete.setVisibility(isPhoto && isDelete ? View.VISIBLE : View.GONE);
        if (isPhoto) {
            // Glide loads the path into the view, cropped to fill it.
            Glide.with(mContext).load(mPaths.get(position)).centerCrop().into(holder.ivPhoto);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView ivPhoto;
        ImageView ivAdd;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivDisPlayItemPhoto);
            ivAdd = (ImageView) itemView.findViewById(R.id.ivAddPhoto);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            ivPhoto.setOnClickListener(this);
            ivAdd.setOnClickListener(this);
            ivPhoto.setOnLongClickListener(this);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at bind, so it stays right after
                    // items move; the size check keeps the add cell and stale positions from
                    // reaching mPaths.get.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < mPaths.size()) {
                        RxBus.getInstance().send(new DeletePictureEvent(mPaths.get(position)));
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is being removed or not laid out yet, so the click is
            // ignored.
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemLongClick(v, position);
            }
            // Returning true consumes the long press, so no tap is fired after it.
            return true;
        }
    }
}
