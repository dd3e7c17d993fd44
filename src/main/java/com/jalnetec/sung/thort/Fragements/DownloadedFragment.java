/*
 * Lists downloaded frame packs stored under the app's private "Thort" folder and lets the user
 * delete them. onCreateView wires a vertical RecyclerView to the frame adapter and then scans each
 * subfolder. For each one it reads "<folder>T.txt" as the title and adds a Frame row for each
 * thumbnail file ending in N.jpg or N.png, skipping the folder named "default". onResume clears
 * the adapter and rescans. A delete request comes back through the adapter callback, which removes
 * the row and then recursively deletes the given path.
 */
package com.jalnetec.sung.thort.Fragements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnetec.sung.thort.Adapter.RecyclerDownloadFramesAdapter;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends Fragment implements RecyclerDownloadFramesAdapter.IDeleteItemFromRecyclerView{

    private View root;
    private RecyclerView rcDownloadItems;
    private RecyclerDownloadFramesAdapter downloadframeAdapter;
    private LinearLayoutManager verticalLayout;
    private ArrayList<Frame> dirFrames = new ArrayList<>();
    /**
     * The "Thort" folder inside the app's internal files directory; it is rebuilt on every scan.
     */
    private File mainDir;

    public DownloadedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        dirFrames.clear();

        root = inflater.inflate(R.layout.fragment_downloaded, container, false);

        // An IOException from the scan is only printed; the view is still returned with whatever
        // rows were added before the failure.
        try {
            initRcDownloadItems();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rcDownloadItems;
    }

    /**
     * The adapter must be attached and the delete listener registered before createDirForThort
     * runs, because the scan adds rows straight into downloadframeAdapter.
     */
    private void initRcDownloadItems() throws IOException {

        rcDownloadItems = (RecyclerView)root.findViewById(R.id.rcDownloadedItems);

        verticalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rcDownloadItems.setHasFixedSize(true);
        rcDownloadItems.setLayoutManager(verticalLayout);

        downloadframeAdapter = new RecyclerDownloadFramesAdapter(getContext());
        downloadframeAdapter.setIDelteItemListener(this);
        rcDownloadItems.setAdapter(downloadframeAdapter);

        createDirForThort();

    }

    /**
     * Collects only the immediate subdirectories of parentDir, ignoring plain files, without
     * recursing. parentDir must be a readable directory, since listFiles returns null otherwise.
     */
    public List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.add(file);
            }
        }

        return inFiles;
    }

    private void createDirForThort() throws IOException {

        // This is declared outside the folder loop. A folder whose title file cannot be read
        // therefore gets the title read for the previous folder, or null if it is the first.
        String TitleOfFrame = null;

        mainDir = new File(getContext().getFilesDir() + File.separator + "Thort");

        if(mainDir.exists()){

            List<File> subDirectoryOfThort = getListFiles(mainDir);
            if(subDirectoryOfThort!=null) {
                for (File f : subDirectoryOfThort) {
                    Log.d("PathOfFile", "createDirForThort: " + f.getName());
                }
                for(int i = 0; i < subDirectoryOfThort.size(); i++){

                    File[] file = subDirectoryOfThort.get(i).listFiles();
                    String pathOfTag = subDirectoryOfThort.get(i).getPath();
                    String titleOfTag = subDirectoryOfThort.get(i).getName();
                    // Example: the folder ".../Thort/beach" is titled from
                    // ".../Thort/beach/beachT.txt".
                    String textFile = pathOfTag + File.separator +titleOfTag + "T.txt";

                    BufferedReader br = null;

                    try {
                        StringBuilder sb = new StringBuilder();
                        String sCurrentLine;

                        br = new BufferedReader(new FileReader(textFile));

                        // Lines are joined with no separator, so a file holding "Sea" and "side"
                        // on two lines gives the title "Seaside".
                        while ((sCurrentLine = br.readLine()) != null) {
                            System.out.println(sCurrentLine);
                            sb.append(sCurrentLine);

                        }
                        TitleOfFrame = sb.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (br != null)br.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }


                    // Each file is classified by its last five characters, a type letter plus the
                    // extension. F, S and K files are only logged. Names must be at least five
                    // characters long, because substring(length - 5) throws otherwise.
                    for(int j=0; j<file.length; j++) {
                        Log.d("Files", "FileName:" + file[j].getName() + " " + file[j].getAbsolutePath());
                        Log.d("WhatIsIt", file[j].getName().substring(file[j].getName().length() - 5));
                        if(file[j].getName().substring(file[j].getName().length() - 5).equals("F.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("F.png")){
                            Log.d("WhatIsIt", "createDirForThort: it is Frame");
                        }
                        else if(file[j].getName().substring(file[j].getName().length() - 5).equals("S.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("S.png")){
                            Log.d("WhatIsIt", "createDirForThort: it is Sticker");
                        }
                        else if(file[j].getName().substring(file[j].getName().length() - 5).equals("K.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("K.png")){
                            Log.d("WhatIsIt", "createDirForThort: it is StickerThumnail");
                        }
                        else if((file[j].getName().substring(file[j].getName().length() - 5).equals("N.jpg") || file[j].getName().substring(file[j].getName().length() - 5).equals("N.png")) && !subDirectoryOfThort.get(i).getName().equals("default")){
                            // Example: "beachN.png" in folder "beach" adds a row with the
                            // thumbnail's absolute path, name "beach", category "Frames", the
                            // folder path, true, and the title read above.
                            downloadframeAdapter.AddItem(new Frame(file[j].getAbsolutePath(),
                                    subDirectoryOfThort.get(i).getName(), "Frames", subDirectoryOfThort.get(i).getPath(), true, TitleOfFrame));
                            Log.d("WhatIsIt", "createDirForThort: it is FrameThumnaill " + subDirectoryOfThort.get(i).getPath());
                        }

                    }

                }

                for (int i=0; i<dirFrames.size(); i++){
                    Log.d("DetailImages", "createDirForThort: " + dirFrames.get(i).getmTitle() + " " + dirFrames.get(i).getmImagePath() + " " + dirFrames.get(i).getmCategory() + " " + dirFrames.get(i).ismThumnail());
                }
            }
        }
    }

    @Override
    public void deleteItemAtPosition(int pos, String selectedImagePath) {
        Log.d("PathofStore", "deleteItemAtPosition: " + selectedImagePath);
        downloadframeAdapter.removeAt(pos);

        File file = new File(selectedImagePath);
        deleteDir(file);
    }

    /**
     * Runs "rm -r" in a separate process. exec returns without waiting for rm, so the success
     * toast only means the process started, not that the files are gone.
     */
    public void deleteFiles(String path) {
        File file = new File(path);
        if(file.exists()) {
            // Pass the path as a single argument so spaces in it are not split
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
                Toast.makeText(getContext(),"Item deleted successfully",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getContext(),"Item not successfully",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Depth-first delete that returns whether everything was removed. Each child is deleted
     * recursively, and the walk stops at the first failure with false, leaving the remaining
     * entries. For a plain file only the final delete runs. Example: for Thort/beach holding
     * beachN.png and beachT.txt, both files go first, then the folder.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps the rows from being added twice, since onCreateView has already
        // scanned once before the first onResume.
        downloadframeAdapter.clearAll();
        try {
            createDirForThort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
