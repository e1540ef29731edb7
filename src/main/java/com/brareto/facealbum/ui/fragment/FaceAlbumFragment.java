/*
 * Shows the device's images in a three-column grid, newest added first, and opens the
 * "/faceAlbum/make" route with an image's file path when one is tapped. The grid fills only after
 * the storage-read permission is granted; then a paged list is built from a FaceCursorDataSource
 * over a media-store query and fed to the adapter while the view lives. The data source made last
 * is kept in a field so onDestroyView can close its resources.
 */
package com.brareto.facealbum.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brareto.facealbum.base.fragment.BaseFragment;
import com.brareto.facealbum.loader.model.FaceCursorDataSource;
import com.brareto.facealbum.loader.model.Item;
import com.brareto.utils_standard.util.FileUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valtara.faceapp.R;

/**
 * The device's photos in which a face is found, newest first; picking one opens the face-change
 * editor.
 */
public class FaceAlbumFragment extends BaseFragment {
    /**
     * The data source the factory made most recently; closed in onDestroyView.
     */
    private FaceCursorDataSource dataSource;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_album, container, false);
    }

    @Override
    protected void initView() {
        RecyclerView list = requireView().findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FaceAdapter adapter = new FaceAdapter();
        list.setAdapter(adapter);
        // Captured once so the factory's queries use the application context rather than the
        // fragment's.
        Context context = requireContext().getApplicationContext();
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            // A refusal leaves the grid empty, and nothing asks again while this view lives.
            if (!granted) {
                return;
            }
            new LivePagedListBuilder<>(new DataSource.Factory<Integer, Item>() {
                @NonNull
                @Override
                public DataSource<Integer, Item> create() {
                    // Only the _ID column is fetched, since Item needs nothing else; DATE_ADDED
                    // DESC puts the newest images first.
                    dataSource = new FaceCursorDataSource(context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"));
                    return dataSource;
                }
            }, 1).build().observe(getViewLifecycleOwner(), adapter::submitList);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when permission was refused or no list has been built yet, so nothing is closed
        // then.
        if (dataSource != null) {
            dataSource.closeResources();
        }
    }

    private static class FaceAdapter extends PagedListAdapter<Item, RecyclerView.ViewHolder> {
        FaceAdapter() {
            // Both checks compare only the uri, so two items with the same uri never cause a
            // rebind for changed content.
            super(new DiffUtil.ItemCallback<Item>() {
                @Override
                public boolean areItemsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                    return oldItem.uri.equals(newItem.uri);
                }

                @Override
                public boolean areContentsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
                    return oldItem.uri.equals(newItem.uri);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is enough because binding looks up the image view by id each
            // time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_face_album, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Item item = getItem(position);
            ImageView image = holder.itemView.findViewById(R.id.image);
            Glide.with(image).load(item.uri).into(image);
            // FileUtils.getPath may return null when the uri has no file path, and that null is
            // passed on as imagePath.
            image.setOnClickListener(v -> ARouter.getInstance()
                    .build("/faceAlbum/make")
                    .withString("imagePath", FileUtils.getPath(v.getContext(), item.uri))
                    .navigation());
        }
    }
}
