package com.jalnetec.sung.thort.Helper;

import android.content.Context;

import com.jalnetec.sung.thort.Model.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists every frame image (a name ending F.png or F.jpg) of every pack folder under
 * filesDir/Thort, default included. Folders and files are taken in name order.
 */
public class InstalledFrames {

    public static ArrayList<Frame> load(Context ctx) {
        ArrayList<Frame> frames = new ArrayList<>();
        File[] packs = new File(ctx.getFilesDir(), "Thort").listFiles();
        if (packs == null) {
            return frames;
        }
        Arrays.sort(packs);
        for (File pack : packs) {
            File[] files = pack.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            String title = readTitle(new File(pack, pack.getName() + "T.txt"));
            for (File f : files) {
                if (f.getName().endsWith("F.png") || f.getName().endsWith("F.jpg")) {
                    frames.add(new Frame(f.getAbsolutePath(), pack.getName(), "Frames", pack.getPath(), false, title));
                }
            }
        }
        return frames;
    }

    // First line of the pack's T.txt, or null when it can't be read.
    private static String readTitle(File textFile) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(textFile));
            return br.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
