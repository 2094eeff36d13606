/*
 * Holds the fixed frame catalogue and answers lookups on it by index, mode, asset path or exact
 * value. Entries are grouped by mode, so filtering by mode keeps each group's order. There are 63
 * entries: 1 single frame, 32 two-photo frames, and 15 each of three-photo and four-photo frames.
 */
package minebex.com.bsoft.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.com.bsoft.model.FrameCandidate;

/**
 * Every frame template: the single-photo frame first, then the two-, three- and four-photo
 * frames, each with the FrameLayoutFactory value that lays out its slots and its overlay asset.
 * The integer part of a value is its mode, the number of photos.
 */
public class FrameData {
    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException. Indexes follow this order, so 3.2f sits at index 34, after
     * the single frame and the 32 two-photo frames. Inserting an entry shifts every later index.
     */
    public static final List<FrameCandidate> frames = Arrays.asList(
            new FrameCandidate(1.0f, "frames/1/1.png"),
            new FrameCandidate(2.1f, "frames/2/2.1.png"),
            new FrameCandidate(2.2f, "frames/2/2.2.png"),
            new FrameCandidate(2.3f, "frames/2/2.3.png"),
            new FrameCandidate(2.4f, "frames/2/2.4.png"),
            new FrameCandidate(2.5f, "frames/2/2.5.png"),
            new FrameCandidate(2.6f, "frames/2/2.6.png"),
            new FrameCandidate(2.7f, "frames/2/2.7.png"),
            new FrameCandidate(2.8f, "frames/2/2.8.png"),
            new FrameCandidate(2.9f, "frames/2/2.9.png"),
            new FrameCandidate(2.101f, "frames/2/2.101.png"),
            new FrameCandidate(2.11f, "frames/2/2.11.png"),
            new FrameCandidate(2.12f, "frames/2/2.12.png"),
            new FrameCandidate(2.13f, "frames/2/2.13.png"),
            new FrameCandidate(2.14f, "frames/2/2.14.png"),
            new FrameCandidate(2.15f, "frames/2/2.15.png"),
            new FrameCandidate(2.16f, "frames/2/2.16.png"),
            new FrameCandidate(2.17f, "frames/2/2.17.png"),
            new FrameCandidate(2.18f, "frames/2/2.18.png"),
            new FrameCandidate(2.19f, "frames/2/2.19.png"),
            new FrameCandidate(2.201f, "frames/2/2.201.png"),
            new FrameCandidate(2.21f, "frames/2/2.21.png"),
            new FrameCandidate(2.22f, "frames/2/2.22.png"),
            new FrameCandidate(2.23f, "frames/2/2.23.png"),
            new FrameCandidate(2.24f, "frames/2/2.24.png"),
            new FrameCandidate(2.25f, "frames/2/2.25.png"),
            new FrameCandidate(2.26f, "frames/2/2.26.png"),
            new FrameCandidate(2.27f, "frames/2/2.27.png"),
            new FrameCandidate(2.28f, "frames/2/2.28.png"),
            new FrameCandidate(2.29f, "frames/2/2.29.png"),
            new FrameCandidate(2.301f, "frames/2/2.301.png"),
            new FrameCandidate(2.31f, "frames/2/2.31.png"),
            new FrameCandidate(2.32f, "frames/2/2.32.png"),
            new FrameCandidate(3.1f, "frames/3/3.1.png"),
            new FrameCandidate(3.2f, "frames/3/3.2.png"),
            new FrameCandidate(3.3f, "frames/3/3.3.png"),
            new FrameCandidate(3.4f, "frames/3/3.4.png"),
            new FrameCandidate(3.5f, "frames/3/3.5.png"),
            new FrameCandidate(3.6f, "frames/3/3.6.png"),
            new FrameCandidate(3.7f, "frames/3/3.7.png"),
            new FrameCandidate(3.8f, "frames/3/3.8.png"),
            new FrameCandidate(3.9f, "frames/3/3.9.png"),
            new FrameCandidate(3.101f, "frames/3/3.101.png"),
            new FrameCandidate(3.11f, "frames/3/3.11.png"),
            new FrameCandidate(3.12f, "frames/3/3.12.png"),
            new FrameCandidate(3.13f, "frames/3/3.13.png"),
            new FrameCandidate(3.14f, "frames/3/3.14.png"),
            new FrameCandidate(3.15f, "frames/3/3.15.png"),
            new FrameCandidate(4.1f, "frames/4/4.1.png"),
            new FrameCandidate(4.2f, "frames/4/4.2.png"),
            new FrameCandidate(4.3f, "frames/4/4.3.png"),
            new FrameCandidate(4.4f, "frames/4/4.4.png"),
            new FrameCandidate(4.5f, "frames/4/4.5.png"),
            new FrameCandidate(4.6f, "frames/4/4.6.png"),
            new FrameCandidate(4.7f, "frames/4/4.7.png"),
            new FrameCandidate(4.8f, "frames/4/4.8.png"),
            new FrameCandidate(4.9f, "frames/4/4.9.png"),
            new FrameCandidate(4.101f, "frames/4/4.101.png"),
            new FrameCandidate(4.11f, "frames/4/4.11.png"),
            new FrameCandidate(4.12f, "frames/4/4.12.png"),
            new FrameCandidate(4.13f, "frames/4/4.13.png"),
            new FrameCandidate(4.14f, "frames/4/4.14.png"),
            new FrameCandidate(4.15f, "frames/4/4.15.png"));

    /**
     * Thumbnails of the four frame types, one to four photos, under assets/frames/.
     */
    public static final String[] frameNames = {"type_1.png", "type_2.png", "type_3.png", "type_4.png"};

    /**
     * Floors the value, so index 34 (value 3.2) gives 3.0. An index outside 0 to 62 throws
     * IndexOutOfBoundsException.
     */
    public static float getFrameMode(int index) {
        return (float) Math.floor(frames.get(index).getValue());
    }

    /**
     * Builds a new list on each call, in catalogue order. Mode 2 gives the 32 frames from 2.1 to
     * 2.32, and a mode with no frames gives an empty list.
     */
    public static ArrayList<FrameCandidate> getFramesForMode(int mode) {
        ArrayList<FrameCandidate> result = new ArrayList<>();
        for (FrameCandidate frame : frames) {
            // The cast truncates, so 2.101f and 2.32f both count as mode 2.
            if ((int) frame.getValue() == mode) {
                result.add(frame);
            }
        }
        return result;
    }

    /**
     * Number of frames whose mode is the integer part of scale.
     */
    public static int loadFrames(float scale) {
        // For example, loadFrames(3.7f) looks at mode 3 and returns 15.
        return getFramesForMode((int) scale).size();
    }

    /**
     * Asset paths of the frames whose mode is the integer part of scale.
     */
    public static ArrayList<String> loadFrameItems(float scale) {
        ArrayList<String> paths = new ArrayList<>();
        // Same order as getFramesForMode, so position i of the result matches position i of that
        // list.
        for (FrameCandidate frame : getFramesForMode((int) scale)) {
            paths.add(frame.getAssetPath());
        }
        return paths;
    }

    /**
     * The value of the frame with that asset path, or -1 when there is none.
     */
    public static float getFrameValue(String assetPath) {
        for (FrameCandidate frame : frames) {
            // The first match is returned; every path in the catalogue is distinct, so at most one
            // entry can match.
            if (frame.getAssetPath().equals(assetPath)) {
                return frame.getValue();
            }
        }
        return -1;
    }

    /**
     * The index in frames of the frame with that value, or -1 when there is none.
     */
    public static int getIndexForValue(float value) {
        for (int i = 0; i < frames.size(); i++) {
            // Exact float comparison: 3.2f finds index 34, but a computed value that differs from
            // the stored literal in its last bit returns -1.
            if (frames.get(i).getValue() == value) {
                return i;
            }
        }
        return -1;
    }
}
