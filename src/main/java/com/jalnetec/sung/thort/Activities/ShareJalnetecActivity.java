/*
 * Shows the bitmap held in PreviewFrameActivity.finalBitmap and offers actions on it: saving it as
 * a timestamped PNG under the public Pictures folder, posting it through the Facebook share
 * dialog, sending the saved file to Instagram or the system chooser, and opening store pages for
 * other apps. The save, Facebook and file-based share paths all read that static bitmap directly,
 * so it has to be set before this activity starts. The Instagram and chooser paths first write the
 * file through SaveImageToStorage and then pass the path it returns on as a file Uri. After a
 * save, a Done button appears that returns to LauncherActivity.
 */
package com.jalnetec.sung.thort.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jalnetec.sung.thort.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareJalnetecActivity extends AppCompatActivity
{
    public static final String FINAL_IMAGE="FinalImage";
    private Toolbar toolbar;
    private ImageButton imgbtnShare, imgbtnSave, imgbtnMore;
    private Button imgbtnDone;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private Bitmap finalBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_social);
        // These run after setContentView because each one looks up views with findViewById, which
        // returns null before the layout is inflated, so the calls on the results would throw.
        initToolbar();
        RetrieveFinalBitmapForPreview();
        initImageButtons();

    }

    /**
     * Init Toolbar
     */
    private void initToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

    }

    private void RetrieveFinalBitmapForPreview()
    {

        ImageView imgPrv = (ImageView) findViewById(R.id.imgPrevInShare);
        // No null check is made here; a null static bitmap just leaves the ImageView empty.
        imgPrv.setImageBitmap(PreviewFrameActivity.finalBitmap);

    }


    //So when navigating backwards, previous activity will be called
    @Override
    public void onBackPressed()
    {
            super.onBackPressed();
            finish();

    }

    private void initImageButtons()
    {
        //Save button
        imgbtnSave = (ImageButton) findViewById(R.id.imgbtnSave);

        imgbtnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Save image
                if(PreviewFrameActivity.finalBitmap!=null)
                {
                    // Save is disabled after one write so that repeated taps do not keep adding
                    // PNG files, and Done is revealed in its place. imgbtnDone is assigned further
                    // down in initImageButtons, but before any click can happen, so it is set when
                    // this runs.
                    SaveImageToStorage(PreviewFrameActivity.finalBitmap);
                    imgbtnSave.setEnabled(false);
                    imgbtnDone.setVisibility(View.VISIBLE);
                }
            }
        });

        //GO back to Launcher Activity buttons that appears when user saves the photo
        imgbtnDone = (Button) findViewById(R.id.imgbtnDone);
        imgbtnDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Go Back to launcher
                Intent intent = new Intent(ShareJalnetecActivity.this, LauncherActivity.class);
                // With CLEAR_TOP, if LauncherActivity is already in the task, the activities above
                // it, including this one, are closed and it comes to the front instead of being
                // stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //Share button, which shares to Facebook, instagram, ect
        imgbtnShare = (ImageButton) findViewById(R.id.imgbtnInShare);
        imgbtnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Pop Up for the share button
                new BottomSheet.Builder(ShareJalnetecActivity.this).title("Share").sheet(R.menu.sharemenu).listener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The sheet's listener receives the id of the tapped item from
                        // R.menu.sharemenu, so the cases below match on item ids, not positions.
                        String type;

                        //Switch between each app and open the menu
                        switch (which)
                        {
                            case R.id.Mnfb:
                                //Share to facebook
                               sharePhotoToFacebook();
                                break;
                            // Every Instagram share writes a new file first, then initShareIntent
                            // uses "instagram" as a name filter to pick the target app.
                            case R.id.MnInstagram:
                                //Save the image, then share its path to instagram
                                if(PreviewFrameActivity.finalBitmap!=null)
                                {
                                    String pathOfImage = SaveImageToStorage(PreviewFrameActivity.finalBitmap);
                                    type = "instagram";
                                    initShareIntent(type, pathOfImage);
                                }

                                break;
                            case R.id.MnMore:
                                //Save the image, then share its path through the chooser
                                if(PreviewFrameActivity.finalBitmap!=null)
                                {
                                    // Here the type is a real MIME type, and createInstagramIntent
                                    // sends it to the general chooser rather than to one app.
                                    type="image/*";
                                    String pathOfImage = SaveImageToStorage(PreviewFrameActivity.finalBitmap);
                                    createInstagramIntent(type,pathOfImage);
                                }

                                break;
                        }

                    }
                }).show();

            }
        });

        //More apps button
        imgbtnMore = (ImageButton) findViewById(R.id.imgbtnMoreApp);

        imgbtnMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                //Pop Up for the MORE APP  image button
                new BottomSheet.Builder(ShareJalnetecActivity.this).title("More Apps").sheet(R.menu.moreappmenu).listener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        //Switch between each app and open its store page
                        switch (which)
                        {
                            // Each case opens a Play Store URL with ACTION_VIEW, so whichever
                            // installed app handles such links shows the page.
                            case R.id.MnRoubThort:
                                String url = "https://play.google.com/store/apps/details?id=com.example.apps.roubthort";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                break;
                            case R.id.MnTopReview:
                                String urlTopReview = "https://play.google.com/store/apps/details?id=com.example.apps.topreviewforAmazon";
                                Intent k = new Intent(Intent.ACTION_VIEW);
                                k.setData(Uri.parse(urlTopReview));
                                startActivity(k);
                                break;
                            case R.id.MnSokpheap:
                                String urlSopheap ="https://play.google.com/store/apps/details?id=com.example.apps.sokpheap&hl=en";
                                Intent l = new Intent(Intent.ACTION_VIEW);
                                l.setData(Uri.parse(urlSopheap));
                                startActivity(l);
                                break;
                            case R.id.MnChongPhow:
                                String urlChongPhow = "https://play.google.com/store/apps/details?id=com.example.apps.chongphow&hl=en";
                                Intent j = new Intent(Intent.ACTION_VIEW);
                                j.setData(Uri.parse(urlChongPhow));
                                startActivity(j);
                                break;

                        }

                    }
                }).show();

            }
        });


    }
    /**
     * Builds an ACTION_SEND intent with the given MIME type and the file in EXTRA_STREAM, and
     * always wraps it in a chooser titled "Share to", so the user picks the target.
     */
    private void createInstagramIntent(String type,String mediaPath){

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath);
        Uri uri = Uri.fromFile(media);

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // Broadcast the Intent.
        startActivity(Intent.createChooser(share, "Share to"));
    }
    /**
     * Encodes the bitmap to PNG in memory, writes it to Pictures/<app_name>/IMG_<timestamp>.png,
     * asks the media scanner to index it, and returns the file path for the share methods.
     */
    private String SaveImageToStorage(Bitmap bm)
    {
        //Then save it to ByteArrayOutputStream
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
        bm.compress(Bitmap.CompressFormat.PNG, 80, stream);
        byte[] byteArray = stream.toByteArray();

        /**Save it physically to phone storage */

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES), getApplicationContext().getString(R.string.app_name));
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            // A failed mkdirs is only logged; the write below then fails with an IOException,
            // which the catch block handles.
            if (!mediaStorageDir.mkdirs())
            {
                Log.d("Tag", "Error saving photo to storage.");
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp has one-second resolution, so a save at 14:05:09 gives a name ending in
        // _140509.png, and two saves in the same second reuse that name, with the second write
        // replacing the first.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");


        try
        {
            // If the write throws, the toast is skipped and the error is logged, but the scan
            // broadcast and the returned path below still go ahead.
            FileOutputStream fos = new FileOutputStream(mediaFile);
            fos.write(byteArray);
            fos.close();
            Toast.makeText(getApplicationContext(),"Photo has been saved ", Toast.LENGTH_SHORT).show();

        }
        catch (IOException e)
        {
            Log.e("PictureDemo", "Exception in photoCallback", e);
        }

        //Broadcasting of path to the media scanner
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileContentUri = Uri.fromFile(mediaFile);
        mediaScannerIntent.setData(fileContentUri);
        getApplicationContext().sendBroadcast(mediaScannerIntent);

        // Callers use this path as the EXTRA_STREAM source, so it points to the file even if the
        // write failed.
        return mediaFile.getPath();

    }

    /**
     * Share and upload to the facebook server
     */
    private void sharePhotoToFacebook()
    {

        // Upload photo via dialog
        //Instantiate of sharephoto to set the image
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(PreviewFrameActivity.finalBitmap)
                .build();

        // The content holds one photo built from the static bitmap, plus the #Thort hashtag, which
        // the dialog shows with the post.
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder()
                .setHashtag("#Thort")
                .build())
                .build();


        // ShareDialog is tied to this activity and picks how to present the share, through the
        // Facebook app or a web dialog.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content);
      Log.d("TESTSHAREFB", "sharePhotoToFacebook: ");


    }


    private void initShareIntent(String type,String myPath)
    {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                //Please Set this into String Resource
                if (info.activityInfo.packageName.toLowerCase().contains(type)|| info.activityInfo.name.toLowerCase().contains(type) ) {
                    share.putExtra(Intent.EXTRA_SUBJECT,  "subject");
                    share.putExtra(Intent.EXTRA_TEXT,     "your text");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(myPath)));
                    // Because setPackage limits the intent to this one package, the chooser below
                    // only lists that app's targets.
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // When no activity matches, or the query returns nothing, the method returns without
            // any message to the user.
            if (!found)
                return;

            startActivity(Intent.createChooser(share, "Select"));
        }
    }

}
