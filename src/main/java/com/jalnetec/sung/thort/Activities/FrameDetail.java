/*
 * Shows one downloadable pack of frames or stickers, which arrives as a serialized Frame, and lets
 * the user fetch and unpack it into app-private storage. onCreate runs its steps in a fixed order.
 * It builds the Thort folder and logs the packs already on disk, reads the Frame from the intent,
 * starts an async JSON request whose matching posts fill a four-column grid, then binds the detail
 * views. The Download button uses Ion to save a zip named after the frame title into
 * mainDir/<title>/, extracts it beside itself and deletes it. On the next visit, a pack folder
 * that exists without its zip is read as fully downloaded, and this sets the button state.
 */
package com.jalnetec.sung.thort.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.jalnetec.sung.thort.Adapter.RecyclerStickerAndFrameAdapter;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.Model.FrameItemFromServer;
import com.jalnetec.sung.thort.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FrameDetail extends AppCompatActivity{

    /**
     * Intent extra key under which the caller must put a Serializable Frame;
     * getSelectedFrameDetail casts it back.
     */
    public static final String SELECTEDFRAMEITEM = "ClickedFrame";

    private Toolbar toolbar;
    private RecyclerView rcFrameDetail;
    private GridLayoutManager gridManager;
    private RecyclerStickerAndFrameAdapter adapter;
    /**
     * The Frame from the intent. Its title names the pack folder, the zip file and the server post
     * to match, so it must be set before the grid and views are built.
     */
    private Frame frm;

    private Button btnDownload;
    private WebView wbDesc;
    private TextView txtFrameTitle, txtFrameDesc, txtPrice;
    private ImageView imgMainFrame;
    private ProgressBar progressBar;

    /**
     * files/Thort inside app-private storage. Every pack folder and zip path is checked to resolve
     * strictly below it.
     */
    private File mainDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_detail);
        // Order matters: createDirForThort must set mainDir before initView builds paths from it,
        // and getSelectedFrameDetail must set frm before initRecyClerFrameDetail and initView
        // dereference it.
        initToolbar();
        createDirForThort();
        getSelectedFrameDetail();
        initRecyClerFrameDetail();
    }

    /**
     * Create directory for Thort App
     * After create that directory get all path of folders and files
     * Collect folders path and files' path to Frame class
     */
    private void createDirForThort(){
        /**
         * Create Folder for Thort App <Thort>{All of folder} or {All of files}
         */
        mainDir = new File(getApplicationContext().getFilesDir() + File.separator+ "Thort");

        // mkdirs also creates any missing parent. On later launches the folder already exists and
        // nothing is created.
        if (!mainDir.exists()){
            mainDir.mkdirs();
        }
        /**
         * Create array reference for hold Frame.class array
         * Create array file reference for hold only folder
         */
        ArrayList<Frame> dirFrames = new ArrayList<Frame>();
        // Only the direct subfolders of Thort, one per pack, are collected; loose files in Thort
        // are skipped.
        List<File> subDirectoryOfThort = getListFiles(mainDir);

        //Foreach folder path to Log Cat [get all folder title]
        for (File f : subDirectoryOfThort){
            Log.d("GetPathOfFile", "createDirForThort: "+ f.getName());
        }

        //Foreach all path of each folder individually
        for (int i = 0; i < subDirectoryOfThort.size(); i++){
            //get array of files in this folder
            File[] file = subDirectoryOfThort.get(i).listFiles();
            for (int j = 0; j < file.length; j++){
                //get each file from file array
                Log.d("Files", "FileName:" + file[j].getName()+" "+file[j].getAbsolutePath());
                // Each file is classified by the last five characters of its name, the suffix
                // letter plus extension. For example, "rose_F.png" yields "F.png".
                Log.d("WhatIsIt", file[j].getName().substring(file[j].getName().length() - 5));
                // F and N mark frame images, and S and K mark sticker images. The K and N files
                // are recorded with the final boolean argument set to true. Files with any other
                // ending are left out of the list.
                if (file[j].getName().substring(file[j].getName().length() - 5).equals("F.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("F.png")){
                    dirFrames.add(new Frame( file[j].getAbsolutePath(), subDirectoryOfThort.get(i).getName(), "Frames", subDirectoryOfThort.get(i).getPath(), false));
                    Log.d("WhatIsIt", "createDirForThort: it is Frame");
                }else if (file[j].getName().substring(file[j].getName().length() - 5).equals("S.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("S.png")){
                    dirFrames.add(new Frame( file[j].getAbsolutePath(), subDirectoryOfThort.get(i).getName(), "Stickers", subDirectoryOfThort.get(i).getPath(), false));
                    Log.d("WhatIsIt", "createDirForThort: it is Sticker");
                }else if(file[j].getName().substring(file[j].getName().length()-5).equals("K.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("K.png")){
                    dirFrames.add(new Frame(file[j].getAbsolutePath(), subDirectoryOfThort.get(i).getName(), "Stickers", subDirectoryOfThort.get(i).getPath(), true));
                    Log.d("WhatIsIt", "createDirForThort: it is StickerThumnail");
                }else if(file[j].getName().substring(file[j].getName().length()-5).equals("N.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("N.png")){
                    dirFrames.add(new Frame( file[j].getAbsolutePath(), subDirectoryOfThort.get(i).getName(), "Frames", subDirectoryOfThort.get(i).getPath(), true));
                    Log.d("WhatIsIt", "createDirForThort: it is FrameThumnaill " + subDirectoryOfThort.get(i).getPath());
                }
            }
        }
        // The collected list is only logged; it is neither stored in a field nor returned.
        for (int k = 0; k < dirFrames.size(); k++){
            Log.d("ImagesDetail", "createDirForThort: "+dirFrames.get(k).getmTitle()+" "+dirFrames.get(k).getmImagePath()+" "+
                    dirFrames.get(k).getmCategory()+" "+dirFrames.get(k).ismThumnail());
        }

    }

    /**
     * Goes two levels down. For each subfolder of parentdir it adds that subfolder's own
     * subfolders via getListFiles, so for Thort/a/b it returns b but not a, and files at either
     * level are not included.
     */
    public List<File> getAllFilesByFolder(File parentdir){
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentdir.listFiles();
        for (File file : files){
            if (file.isDirectory()){
                inFiles.addAll(getListFiles(file));
            }
        }
        return inFiles;
    }

    /**
     * Get list of directories from given {parentdir} parameter
     * @param parentdir from mainDir.class
     * @return inFiles
     */
    public List<File> getListFiles(File parentdir){
        // Keeps only entries that are directories, in whatever order listFiles returns them, which
        // is not sorted.
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentdir.listFiles();
        for (File file : files){
            if (file.isDirectory()){
                inFiles.add(file);
            }
        }
        return inFiles;
    }
    /**
     * get selected frame object from intent
     */
    private void getSelectedFrameDetail(){
        // The launching Intent must carry a Frame under SELECTEDFRAMEITEM, since frm is
        // dereferenced right below and throughout the screen.
        frm = (Frame) getIntent().getSerializableExtra(SELECTEDFRAMEITEM);
        Log.d("ZipThumnail", "getSelectedFrameDetail: "+frm.getmZipThumnail());
    }

    /**
     * Initialize Toolbar
     */
    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Store");
    }

    private void initRecyClerFrameDetail(){
        rcFrameDetail = (RecyclerView) findViewById(R.id.rcFrameDetails);
        rcFrameDetail.setHasFixedSize(true);

        adapter = new RecyclerStickerAndFrameAdapter(getApplication());

        // Four columns per row for the pack's images.
        gridManager = new GridLayoutManager(getApplicationContext(), 4);
        rcFrameDetail.setLayoutManager(gridManager);
        rcFrameDetail.setAdapter(adapter);

        // The server request is asynchronous, so initView below completes first and grid items
        // appear whenever the response arrives.
        loadRelatedFrameAndStickers(frm);
        initView();
    }

    private void initView(){
        btnDownload = (Button) findViewById(R.id.btnDownload);
        wbDesc = (WebView) findViewById(R.id.webFrameDesc);
        txtFrameTitle = (TextView) findViewById(R.id.txtFrameTitle);
        txtPrice = (TextView) findViewById(R.id.txtPrice);

        txtFrameTitle.setText(frm.getmTitleToShow());

        imgMainFrame = (ImageView) findViewById(R.id.imgFrameMainThumnail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Glide loads the pack's main image from the frame's image URL into the header view
        // asynchronously.
        Glide.with(getApplicationContext()).load(frm.getmImageUrl()).into(imgMainFrame);

        // Price always shows "Free", whatever price tag the server post carries.
        // CheckIfFrameExist, called next, may then switch the button to its Downloaded state; its
        // return value is ignored.
        txtPrice.setText("Free");
        //Check if frame exist
        CheckIfFrameExist();

        wbDesc.loadDataWithBaseURL("", frm.getmDesc(), "text/html", "UTF-8", "");
        wbDesc.setBackgroundColor(rcFrameDetail.getDrawingCacheBackgroundColor());

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Download file from server using url
                final String filename = frm.getmTitle();
                // The frame title is both the folder name and the zip base name, so a title
                // "Roses" targets Thort/Roses/Roses.zip.
                final File frameFolder = new File(mainDir.getPath() + File.separator + filename);

                // Both paths must resolve strictly below Thort. A title such as "../x", or an
                // empty title (which resolves to Thort itself), makes the click do nothing.
                if (!isInsideMainDir(frameFolder)
                        || !isInsideMainDir(new File(frameFolder.getPath() + File.separator + filename + ".zip"))){
                    return;
                }

                // The two branches run the same download. This one only adds creating the pack
                // folder first; a folder left from an earlier attempt takes the else branch.
                if (!frameFolder.exists()){
                    frameFolder.mkdirs();

                    // Disabling the button keeps a second click from starting another download to
                    // the same zip path while this one runs.
                    btnDownload.setEnabled(false);
                    btnDownload.setBackgroundColor(getResources().getColor(R.color.downloading));
                    btnDownload.setTextColor(getResources().getColor(R.color.squarecamera__white));
                    btnDownload.setText("Downloading...");

                    // Ion streams the zip into the folder, advancing the layout's progressBar as
                    // bytes arrive, then calls onCompleted once with either an exception or the
                    // written file.
                    Ion.with(getApplicationContext()).load(frm.getmZipThumnail()).progressBar(progressBar).progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            //print download progress
                            System.out.println("" + downloaded + " / " + total);
                        }
                    }).write(new File(frameFolder.getPath() + File.separator+filename+".zip")).setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            //after it's complete download from url
                            if (e == null && unpackZip(frameFolder.getPath() + File.separator, filename + ".zip")){
                                // At this point the zip has been extracted and deleted; the button
                                // stays disabled in its Downloaded state.
                                Toast.makeText(FrameDetail.this, "Download completed successfully", Toast.LENGTH_SHORT).show();
                                btnDownload.setBackgroundColor(getResources().getColor(R.color.downloadedColor));
                                btnDownload.setTextColor(getResources().getColor(R.color.squarecamera__white));
                                btnDownload.setText("Downloaded");
                            }else{
                                // A download error or a failed extraction, including failure to
                                // delete the zip, resets the button so the user can retry.
                                downloadFailed(frameFolder);
                                // Returning skips the path logging below, which only applies after
                                // a successful write.
                                return;
                            }
                            Log.d("Abslute", "onCompleted: "+file.getAbsolutePath());
                            Log.d("Absolute", "OnCompleted:"+file.getPath() + " " + frameFolder.getPath() + " "+frameFolder.getAbsolutePath());
                        }
                    });
                }else{
                    // Same status change and download as above, for a folder that already exists;
                    // an old zip there is written over.
                    btnDownload.setEnabled(false);
                    btnDownload.setBackgroundColor(getResources().getColor(R.color.downloading));
                    btnDownload.setTextColor(getResources().getColor(R.color.squarecamera__white));
                    btnDownload.setText("Downloading...");
                    Ion.with(getApplicationContext()).load(frm.getmZipThumnail()).progressBar(progressBar).progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            //print download progress
                            System.out.println("" + downloaded + " / " + total);
                        }
                    }).write(new File(frameFolder.getPath() + File.separator+filename+".zip")).setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            //after it's complete download from url
                            if (e == null && unpackZip(frameFolder.getPath() + File.separator, filename + ".zip")){
                                Toast.makeText(FrameDetail.this, "Download completed successfully", Toast.LENGTH_SHORT).show();
                                btnDownload.setBackgroundColor(getResources().getColor(R.color.downloadedColor));
                                btnDownload.setTextColor(getResources().getColor(R.color.squarecamera__white));
                                btnDownload.setText("Downloaded");
                            }else{
                                downloadFailed(frameFolder);
                                return;
                            }
                            Log.d("Abslute", "onCompleted: "+file.getAbsolutePath());
                            Log.d("Absolute", "OnCompleted:"+file.getPath() + " " + frameFolder.getPath() + " "+frameFolder.getAbsolutePath());
                        }
                    });
                }
            }
        });
    }

    /**
     * Lets the user try again. An empty pack folder is removed, or it would read as downloaded.
     */
    private void downloadFailed(File frameFolder){
        // File.delete removes a directory only when it is empty. A folder still holding the zip or
        // extracted files stays, and CheckIfFrameExist later judges it by whether the zip is still
        // there.
        frameFolder.delete();
        Toast.makeText(FrameDetail.this, "Download failed", Toast.LENGTH_SHORT).show();
        btnDownload.setEnabled(true);
        btnDownload.setText(R.string.download);
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Because the base ends with a separator,
     * only entries strictly below Thort pass: Thort itself and a sibling such as "Thort2" both
     * fail. An IOException while resolving counts as outside.
     */
    private boolean isInsideMainDir(File file){
        try {
            String base = mainDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false only when the pack folder and its zip both exist, the state after a download
     * whose extraction failed or has not finished; the button is then left unchanged. Every other
     * case returns true.
     */
    private boolean CheckIfFrameExist(){
        boolean result = false;
        final File frameFolder = new File(mainDir.getPath() + File.separator + frm.getmTitle());

        //Check if folder exist
        if (isInsideMainDir(frameFolder) && frameFolder.exists()){
            //Check if zip file exist
            File existFile = new File(frameFolder.getPath() + File.separator +frm.getmTitle()+".zip");
            if (existFile.exists()){
                Log.d("CHECKFRAME", "CheckIfFrameExist: ");
                return result;
            }else{
                // unpackZip deletes the zip only after extraction ends without an IOException. So
                // a folder with no zip left counts as a finished download, and the button is
                // locked as Downloaded.
                Log.d("CHECKFRAME", "NOTCheckIfFrameExist: ");
                //If not exist set button not enable
                btnDownload.setEnabled(false);
                btnDownload.setBackgroundColor(getResources().getColor(R.color.downloadedColor));
                btnDownload.setTextColor(getResources().getColor(R.color.squarecamera__white));
                btnDownload.setText("Downloaded");
            }
        }
        return true;
    }

    /**
     * Fetches the full post list and keeps only posts whose first tag title equals the given
     * frame's title. Each image URL of those posts becomes a grid item.
     */
    private void loadRelatedFrameAndStickers(final Frame frame){
        Ion.with(getApplicationContext())
                .load("http://frames.example/?json=1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        String s;
                        // A failed request gives a null result and nothing is added; the exception
                        // itself is not inspected.
                        if (result != null){
                            JsonArray posts = result.getAsJsonArray("posts");
                            for (int i = 0; i < posts.size(); i++){
                                FrameItemFromServer item = new FrameItemFromServer();
                                JsonObject object = posts.get(i).getAsJsonObject();
                                s = object.get("title").getAsString();
                                item.setmTitleToShow(s);
                                item.setmDate(object.get("date").getAsString());
                                item.setmDesc(object.get("content").getAsString());
                                JsonArray category = object.getAsJsonArray("categories");
                                // Takes each category title in turn and stops once it reads
                                // "Frames". The item therefore ends as Frames if any category is
                                // Frames, otherwise as the last category:
                                // ["Stickers","Frames","Misc"] gives Frames, ["Misc","Stickers"]
                                // gives Stickers.
                                for (int k = 0; k < category.size() && !"Frames".equals(item.getmCategory()); k++){
                                    item.setmCategory(category.get(k).getAsJsonObject().get("title").getAsString());
                                }
                                JsonArray tags = object.getAsJsonArray("tags");
                                // The first tag's title serves as both tag and frame title, the
                                // key matched against frame.getmTitle(). The second tag's title is
                                // the price, so each post is expected to carry at least two tags.
                                JsonObject jsonObjectTag = tags.get(0).getAsJsonObject();
                                item.setmTag(jsonObjectTag.get("title").getAsString());
                                JsonObject jsonObjectPrice= tags.get(1).getAsJsonObject();
                                item.setmFrameTitle(jsonObjectTag.get("title").getAsString());
                                item.setmPrice(jsonObjectPrice.get("title").getAsString());

                                item.setmMainFrameThumnail(object.get("thumbnail").getAsString());

                                JsonObject subFrame = object.getAsJsonObject("custom_fields");
                                // Custom fields image_1 to image_8 each hold an array whose first
                                // string is a file name. Empty names are skipped, and the rest
                                // become absolute URLs under the site's files folder.
                                for (int m = 1; m <= 8; m++){
                                    String mImage = subFrame.getAsJsonArray("image_"+m).get(0).getAsString();

                                    if (!mImage.equals("")){
                                        item.AddSubItem("http://frames.example/wp-content/files_mf/"+mImage);
                                    }
                                }
                                for (int m = 0; m < item.GetmSubItemSize(); m++){
                                    Log.d("TestGetFrameData", "onCompleted: "+item.GetSubItemAtIndex(m));
                                }

                                // Only the post for this pack adds items, and only when its
                                // category is Stickers or Frames. Both branches add the same
                                // Frame, so posts in any other category add nothing.
                                if (item.getmFrameTitle().equals(frame.getmTitle())){
                                    for (int t = 0; t < item.GetmSubItemSize(); t++){
                                        if (item.getmCategory().equals("Stickers")){
                                            String fram = item.GetSubItemAtIndex(t);
                                            adapter.addItem(new Frame(fram, item.getmFrameTitle(), item.getmTag(), item.getmCategory(), item.getmTitleToShow()));
                                        }else if(item.getmCategory().equals("Frames")){
                                            String fram = item.GetSubItemAtIndex(t);
                                            adapter.addItem(new Frame(fram, item.getmFrameTitle(), item.getmTag(), item.getmCategory(), item.getmTitleToShow()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Extracts every entry of path+zipname as a file directly under path, then deletes the zip.
     * path must end with a separator because names are joined by plain concatenation.
     */
    private boolean unpackZip(String path, String zipname)
    {
        InputStream is;
        ZipInputStream zis;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // Each entry's own canonical path must start with this prefix: the target folder's
            // canonical form plus a separator.
            String targetDir = new File(path).getCanonicalPath() + File.separator;

            while ((ze = zis.getNextEntry()) != null)
            {
                // zapis do souboru
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                filename = ze.getName();

                // skip entries that would be written outside the target folder
                File outFile = new File(path + filename);
                // An entry whose name climbs out, such as "../a.png", resolves outside the folder
                // and is skipped without writing anything.
                if (!outFile.getCanonicalPath().startsWith(targetDir)) {
                    zis.closeEntry();
                    continue;
                }

                // No parent folders are created here. An entry inside a subfolder that does not
                // yet exist fails to open, and the whole unpack returns false with the zip left in
                // place.
                FileOutputStream fout = new FileOutputStream(outFile);

                // cteni zipu a zapis
                while ((count = zis.read(buffer)) != -1)
                {
                    // Each chunk of up to 1024 bytes goes through baos and straight to the file.
                    // The reset empties baos so the next chunk does not rewrite this one.
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        // Returns true only if the zip itself is then deleted. Both the download callback and
        // CheckIfFrameExist rely on this: a missing zip means a completed pack.
        return new File(path + zipname).delete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case finishes the activity. Every item, home included, is still passed to the
        // superclass handler.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
