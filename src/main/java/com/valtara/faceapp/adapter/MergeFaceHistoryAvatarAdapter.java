/*
 * Drives the horizontal strip of previously used photos under each merge-face page. Position 0
 * holds a null entry drawn as an add button: tapping it clears the selection and calls the
 * listener passed in. Tapping any other photo makes it the selection. The selected photo gets a 2
 * dp ring, and MergeFaceStartAdapter reads getSelectedPosition to know which photo to use.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.MergeFaceHistoryImage;
import com.brareto.utils_standard.util.SizeUtil;

public class MergeFaceHistoryAvatarAdapter extends BaseQuickAdapter<MergeFaceHistoryImage, BaseViewHolder> {
    /**
     * Starts at 1, so the first stored photo, just after the add entry, is selected by default. A
     * value of -1 means nothing is selected.
     */
    private int selectedPosition = 1;


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    public MergeFaceHistoryAvatarAdapter(View.OnClickListener listener) {
        super(R.layout.item_merge_face_meke_history);

        setOnItemClickListener((adapter, view, position) -> {
            if (position == 0){
                selectedPosition = -1;
                if (listener != null){
                    listener.onClick(view);
                }
            }else{
                selectedPosition = position;
            }
            notifyDataSetChanged();
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,
                           MergeFaceHistoryImage item) {
        ImageView imageView = baseViewHolder.getView(R.id.image);
        // A null item is the add entry placed at position 0.
        if (item == null) {
            imageView.setImageResource(R.mipmap.add);
        } else {
            Glide.with(mContext).load(item.imagePath).into(imageView);
        }
        int borderWidth;
        // The border is 2 dp converted to pixels for the selected position and 0 for any other, so
        // a recycled view loses an old ring.
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            borderWidth = SizeUtil.dpToPx(2F);
        } else {
            borderWidth = 0;
        }
        CircleView view = baseViewHolder.getView(R.id.circle);
        view.setBorderWidthPx(borderWidth);
    }
}
