/*
 * The cropped photo's path comes in the CroppedImage extra and is decoded once into
 * originalBitmap. Three horizontal strips then act on views inside the square photoArea. The frame
 * strip lists InstalledFrames and sets the overlay image. The filter strip shows filtered
 * thumbnails and, through onThumbnailClick, redraws the photo from a copy of the original. The
 * font strip calls setFont on the text field. Next renders photoArea into the static finalBitmap
 * before it starts the share screen, so the field is already filled when that screen opens.
 */
package com.jalnetec.sung.thort.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnetec.sung.thort.Adapter.FontTypeAdapter;
import com.jalnetec.sung.thort.Adapter.RecyclerEditPrevFrameAdapter;
import com.jalnetec.sung.thort.FilterUtils.FilterHelper;
import com.jalnetec.sung.thort.FilterUtils.ThumbnailCallback;
import com.jalnetec.sung.thort.FilterUtils.ThumbnailItem;
import com.jalnetec.sung.thort.FilterUtils.ThumbnailsAdapter;
import com.jalnetec.sung.thort.Helper.CustomFilter;
import com.jalnetec.sung.thort.Helper.InstalledFrames;
import com.jalnetec.sung.thort.Model.CustomFontType;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor: the cropped photo with a frame over it, a filter and typed text. Next draws the photo
 * area into finalBitmap, which ShareJalnetecActivity shows.
 */
public class PreviewFrameActivity extends AppCompatActivity implements ThumbnailCallback, FontTypeAdapter.IFontInterface
{
    /**
     * Static, so it outlives this activity and the next screen can reach it without an Intent
     * extra. Each press of Next replaces it.
     */
    public static Bitmap finalBitmap;
    /**
     * The decoded photo as it was loaded. The shown code hands filters only copies of it, so every
     * filter and the plain thumbnail start from the same pixels.
     */
    private Bitmap originalBitmap;
    private FrameLayout photoArea;
    private ImageView imgPhoto, imgFrameOverlay;
    private EditText edtText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_frame);

        photoArea = (FrameLayout) findViewById(R.id.photoArea);
        imgPhoto = (ImageView) findViewById(R.id.imgPhotoEditPrev);
        imgFrameOverlay = (ImageView) findViewById(R.id.frameOverlayEditPrev);
        edtText = (EditText) findViewById(R.id.edtTextEditPrev);

        // The photo area is square, as wide as the screen.
        photoArea.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;

        // Must be loaded before initFilterStrip, which scales this bitmap for the thumbnails.
        originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("CroppedImage"));
        imgPhoto.setImageBitmap(originalBitmap);

        // The frame adapter is given photoArea, so photoArea has to be found first, as done above.
        initFrameStrip();
        initFilterStrip();
        initFontStrip();

        Button btnNext = (Button) findViewById(R.id.btnNextEditPrev);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rendering happens before startActivity, so finalBitmap already holds this
                // picture when the next screen reads it.
                drawFinalBitmap();
                startActivity(new Intent(PreviewFrameActivity.this, ShareJalnetecActivity.class));
            }
        });
    }

    private void initFrameStrip()
    {
        RecyclerView rcFrames = (RecyclerView) findViewById(R.id.rcFramesEditPrev);
        rcFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerEditPrevFrameAdapter frameAdapter = new RecyclerEditPrevFrameAdapter(this, photoArea);
        for (Frame frame : InstalledFrames.load(this))
        {
            frameAdapter.addItem(frame);
        }
        frameAdapter.setRcFrameMainListener(new RecyclerEditPrevFrameAdapter.listenerEditPrevFrame()
        {
            @Override
            public void onClick(int position, Frame frame)
            {
                // The file is decoded again on every tap. Because the overlay is drawn with
                // photoArea, the chosen frame ends up in the picture Next renders.
                imgFrameOverlay.setImageBitmap(BitmapFactory.decodeFile(frame.getmImagePath()));
            }
        });
        rcFrames.setAdapter(frameAdapter);
    }

    private void initFilterStrip()
    {
        // This order fixes each thumbnail's position: plain at 0, CustomFilter 1–15 at positions
        // 1–15, FilterHelper 1–3 at 16–18, so 19 items in all.
        List<Filter> filters = new ArrayList<>();
        filters.add(CustomFilter.customFilter1());
        filters.add(CustomFilter.customFilter2());
        filters.add(CustomFilter.customFilter3());
        filters.add(CustomFilter.customFilter4());
        filters.add(CustomFilter.customFilter5());
        filters.add(CustomFilter.customFilter6());
        filters.add(CustomFilter.customFilter7());
        filters.add(CustomFilter.customFilter8());
        filters.add(CustomFilter.customFilter9());
        filters.add(CustomFilter.customFilter10());
        filters.add(CustomFilter.customFilter11());
        filters.add(CustomFilter.customFilter12());
        filters.add(CustomFilter.customFilter13());
        filters.add(CustomFilter.customFilter14());
        filters.add(CustomFilter.customFilter15());
        filters.add(FilterHelper.customFilter1());
        filters.add(FilterHelper.customFilter2());
        filters.add(FilterHelper.customFilter3());

        // The width is fixed at 128 and the height keeps the aspect ratio. Multiplying before the
        // integer division keeps precision. Examples: 100×100 gives 128×128, and 200×100 gives
        // 128×64.
        Bitmap small = Bitmap.createScaledBitmap(originalBitmap, 128,
                128 * originalBitmap.getHeight() / originalBitmap.getWidth(), true);

        // The first item keeps its empty Filter: the plain photo.
        List<ThumbnailItem> items = new ArrayList<>();
        ThumbnailItem plain = new ThumbnailItem();
        plain.image = small;
        // Tapping this item passes its filter to onThumbnailClick, which redraws a fresh copy of
        // the original, so it shows the photo unchanged.
        items.add(plain);
        for (Filter filter : filters)
        {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = filter;
            // Each filter works on its own mutable copy, so no thumbnail picks up another filter's
            // result, and small stays unfiltered for the plain item.
            item.image = filter.processFilter(small.copy(Bitmap.Config.ARGB_8888, true));
            items.add(item);
        }

        RecyclerView rcFilters = (RecyclerView) findViewById(R.id.rcFiltersEditPrev);
        rcFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Taps on the thumbnails come back to this activity's onThumbnailClick.
        rcFilters.setAdapter(new ThumbnailsAdapter(items, this));
    }

    private void initFontStrip()
    {
        ArrayList<CustomFontType> fonts = new ArrayList<>();
        // List order is position order in the strip: position 3 is SERIF and position 4 is
        // MONOSPACE.
        fonts.add(new CustomFontType(Typeface.DEFAULT, "Default"));
        fonts.add(new CustomFontType(Typeface.DEFAULT_BOLD, "Bold"));
        fonts.add(new CustomFontType(Typeface.SANS_SERIF, "Sans Serif"));
        fonts.add(new CustomFontType(Typeface.SERIF, "Serif"));
        fonts.add(new CustomFontType(Typeface.MONOSPACE, "Monospace"));

        RecyclerView rcFonts = (RecyclerView) findViewById(R.id.rcFontsEditPrev);
        rcFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FontTypeAdapter fontAdapter = new FontTypeAdapter(this, fonts);
        // Each tap on a font cell reaches setFont below with that cell's Typeface.
        fontAdapter.setIFontListener(this);
        rcFonts.setAdapter(fontAdapter);
    }

    // Filters run on a fresh copy of the original each time, so taps don't stack.
    @Override
    public void onThumbnailClick(Filter filter)
    {
        imgPhoto.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void setFont(Typeface font)
    {
        edtText.setTypeface(font);
    }

    // Draws photo, frame and text as shown, without the cursor or the hint.
    private void drawFinalBitmap()
    {
        // The hint is saved so it can be put back once the picture has been taken.
        CharSequence hint = edtText.getHint();
        edtText.clearFocus();
        edtText.setCursorVisible(false);
        edtText.setHint(null);

        // Runs from a click on the laid-out screen, so the bitmap gets photoArea's on-screen size,
        // a square as wide as the display.
        finalBitmap = Bitmap.createBitmap(photoArea.getWidth(), photoArea.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws photoArea and its children (photo, frame overlay, text) in their current state
        // onto the bitmap.
        photoArea.draw(new Canvas(finalBitmap));

        // Puts the hint and cursor back, so the editor looks the same if the user returns to it.
        edtText.setHint(hint);
        edtText.setCursorVisible(true);
    }
}
