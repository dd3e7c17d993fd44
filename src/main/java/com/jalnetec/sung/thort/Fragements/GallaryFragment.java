/*
 * Shows the device's photos as a four-column grid with a large preview and sends the chosen photo
 * to uCrop for a square crop. onCreateView queries MediaStore for image paths, reversed from the
 * provider's order, fills the grid and previews the first image. Tapping a cell stores its Uri in
 * selected_img and previews it. The done button crops selected_img, or the first image when
 * nothing was tapped, writing into TempThortPhoto.jpg in the external cache. uCrop is started on
 * the host activity, so the crop result arrives in that activity's onActivityResult rather than
 * here.
 */
package com.jalnetec.sung.thort.Fragements;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnetec.sung.thort.Adapter.RecyclerGallaryPrevAdapter;
import com.jalnetec.sung.thort.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import rx.subscriptions.CompositeSubscription;

public class GallaryFragment extends Fragment {

    CompositeSubscription subscriptions = new CompositeSubscription();


    private ArrayList<String> images;
    private ImageView imgPrev;
    private RecyclerView rcGallary;
    private GridLayoutManager grdLayoutMng;
    private RecyclerGallaryPrevAdapter rcvAdapter;
    private View rootView;

    private static final int RESULT_OK = 1;
    private Uri selected_img;

    private ImageButton imgBtnClose;
    private ImageButton imgBtnDone;

    public static String pathOfCroppedImage;

    public GallaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gallary, container, false);

        // images must be loaded before initRecyclerView runs, because that method fills the grid
        // from this list.
        images = getAllShownImagesPath(getActivity());

        initRecyclerView();
        initImagePrev();
        initImageButtons();

        if(images != null && images.size() > 0){
            Glide.with(getContext())
                    .load(images.get(0))
                    .into(imgPrev);
        }

        return rootView;
    }

    private void initImagePrev() {
        imgPrev = (ImageView)rootView.findViewById(R.id.img_prevInGallary);
    }

    private void initImageButtons() {
        imgBtnClose = (ImageButton)rootView.findViewById(R.id.imgBtnGallaryClose);
        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close ends the whole host activity, not just this page.
                getActivity().finish();
            }
        });

        imgBtnDone = (ImageButton)rootView.findViewById(R.id.imgBtnGallaryDone);
        imgBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every crop writes to this same fixed path in the external cache directory.
                File tempPhotoPath = new File( getContext().getExternalCacheDir() + File.separator + "TempThortPhoto.jpg");

                // A missing file is created; an existing one is deleted, so uCrop writes its
                // output into a fresh file either way.
                if(!tempPhotoPath.exists()){
                    try {
                        tempPhotoPath.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else
                    tempPhotoPath.delete();

                // A tapped image is cropped at JPEG quality 100 with the bitmap limited to 4000.
                // Both branches lock the aspect ratio at 1:1.
                if (selected_img != null){
                    UCrop.Options options = new UCrop.Options();


                    options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.customToolbarColor));
                    options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.customStatusBarColor));
                    options.setActiveWidgetColor(ContextCompat.getColor(getContext(), R.color.pressed_color));
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(100);
                    options.setMaxBitmapSize(4000);

                    UCrop.of(selected_img, Uri.fromFile(tempPhotoPath))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .start(getActivity());
                }
                else if (!images.isEmpty()){
                    File img = new File(images.get(0));
                    selected_img = Uri.fromFile(img);
                    UCrop.Options options = new UCrop.Options();


                    options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.customToolbarColor));
                    options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.customStatusBarColor));
                    options.setActiveWidgetColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(98);

                    UCrop.of(selected_img, Uri.fromFile(tempPhotoPath))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .start(getActivity());
                }

            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 and returns all the bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,90,stream);
        return stream.toByteArray();
    }



    private void initRecyclerView() {
        rcGallary = (RecyclerView) rootView.findViewById(R.id.rcvGallaryFragment);
        rcGallary.setHasFixedSize(true);

        grdLayoutMng = new GridLayoutManager(getContext(), 4);
        rcGallary.setLayoutManager(grdLayoutMng);

        rcvAdapter = new RecyclerGallaryPrevAdapter(getContext());
        rcGallary.setAdapter(rcvAdapter);

        // Items are added in list order, so adapter position pos matches images.get(pos), which
        // the click handler relies on.
        for(String img : images)
            rcvAdapter.addItem(img);

        rcvAdapter.setListener(new RecyclerGallaryPrevAdapter.listener() {
            @Override
            public void onClick(int pos) {
                File img = new File(images.get(pos));
                selected_img = Uri.fromFile(img);

                // Skipping both Glide caches makes each tap decode the file afresh, so a file
                // changed on disk is shown as it is now. The system download icon shows while the
                // image loads.
                Glide.with(getContext())
                        .load(selected_img)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .animate(R.anim.fade_in)
                        .placeholder(android.R.drawable.stat_sys_download)
                        .into(imgPrev);
            }
        });
    }

    /**
     * Queries every external image with no filter and no sort order. Only the file-path column is
     * read into the list.
     */
    private ArrayList<String> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage = null;

        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        // The list is reversed from the order the provider returned.
        if(listOfAllImages != null)
            Collections.reverse(listOfAllImages);

        return listOfAllImages;
    }
}
