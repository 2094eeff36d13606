/*
 * Reads sticker file names from eight asset folders, stickers/0 through stickers/7, into two
 * static lists: stickerGroups holds every file of each folder as a ResourceKey tagged with the
 * folder index, and stickers holds one entry per folder built from its first file. loadStickers
 * must run before either list is read; it clears stickers in place but swaps in a new
 * stickerGroups list only at the end.
 */
package minebex.com.bsoft.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.com.bsoft.f.ResourceKey;

public class StickerLoader {
    /**
     * Final, so it is cleared and refilled in place and references held elsewhere see the new
     * contents.
     */
    public static final ArrayList<ResourceKey> stickers = new ArrayList<>();
    public static ArrayList<List<ResourceKey>> stickerGroups = new ArrayList<>();

    public static void loadStickers(Context context) {
        stickers.clear();
        ArrayList<List<ResourceKey>> loadedGroups = new ArrayList<>();
        AssetManager assets = context.getAssets();
        for (int i = 0; i < 8; i++) {
            List<String> fileNames = null;
            try {
                // If listing throws, the folder's group is skipped and fileNames stays null, so
                // the get(0) below throws; an empty folder also makes get(0) throw, so each folder
                // needs at least one file.
                fileNames = Arrays.asList(assets.list("stickers/" + i));
                List<ResourceKey> group = new ArrayList<>();
                int size = fileNames.size();
                for (int j = 0; j < size; j++) {
                    group.add(new ResourceKey.ResourceKeyBuilder().withIndex(i).withName(fileNames.get(j)).build());
                }
                loadedGroups.add(group);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The first sticker of each folder represents the group
            stickers.add(new ResourceKey.ResourceKeyBuilder().withIndex(i).withName(fileNames.get(0)).build());
        }
        stickerGroups = loadedGroups;
    }
}
