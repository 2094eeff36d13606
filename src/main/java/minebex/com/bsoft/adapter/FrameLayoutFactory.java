/*
 * Turns a float layout code into a list of RelativeLayout.LayoutParams, one per photo slot of a
 * collage. createFrames clears the shared frames list and picks a branch by the code's integer
 * part. That branch matches the exact float to a row of top, left, width and height values on a
 * 480-unit grid. The add methods scale each value by (screenWidth - collageMargin) / 480 and
 * append the params in slot order, so callers read getFrames after calling createFrames. A code of
 * 2 or more with no matching branch leaves the list empty.
 */
package minebex.com.bsoft.adapter;

import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import minebex.com.bsoft.util.PhotoFrameUtils;

public class FrameLayoutFactory {
    /**
     * Public and mutated in place: createFrames clears and refills this same list, so a reference
     * taken earlier from getFrames sees each new layout.
     */
    public ArrayList<RelativeLayout.LayoutParams> frames = new ArrayList<>();

    // The integer part of count selects the number of frames, the fraction selects the layout variant.
    // Layout values are given on a 480-unit grid and scaled to the available size.
    public void createFrames(float count) {
        // Clearing first means each call yields only the new layout's frames instead of appending
        // them to the previous ones.
        frames.clear();
        // A count below 2, including 0 or a negative value, takes the single-frame branch, and 2
        // up to but not including 3 takes the two-frame branch. Anything 4 or above goes to
        // createFramesForFour, so 5.0f lands there, matches no branch and leaves the list empty.
        if (count < 2) {
            createSingleFrame(count);
        } else if (count < 3) {
            createFramesForTwo(count);
        } else if (count < 4) {
            createFramesForThree(count);
        } else {
            createFramesForFour(count);
        }
    }

    /**
     * Each variant is matched by exact float equality, so the caller must pass the same float
     * literal, for example 4.1f; a computed value such as 4.0f + 0.1f may differ in its last bit
     * and match nothing. The tenth variant is written 4.101f because 4.10f would be the same float
     * as 4.1f.
     */
    private void createFramesForFour(float count) {
        // The arguments after count are four groups of top, left, width and height on the 480
        // grid, in slot order; 4.1f and 4.2f share one row of values, as do 4.3f through 4.6f.
        if (count == 4.1f) {
            addFourFrames(count, 14, 5, 236, 219, 17, 256, 217, 199, 257, 12, 217, 199, 247, 244, 225, 209);
        } else if (count == 4.2f) {
            addFourFrames(count, 14, 5, 236, 219, 17, 256, 217, 199, 257, 12, 217, 199, 247, 244, 225, 209);
        } else if (count == 4.3f) {
            addFourFrames(count, 26, 6, 224, 203, 26, 250, 219, 205, 253, 10, 222, 206, 252, 246, 229, 209);
        } else if (count == 4.4f) {
            addFourFrames(count, 26, 6, 224, 203, 26, 250, 219, 205, 253, 10, 222, 206, 252, 246, 229, 209);
        } else if (count == 4.5f) {
            addFourFrames(count, 26, 6, 224, 203, 26, 250, 219, 205, 253, 10, 222, 206, 252, 246, 229, 209);
        } else if (count == 4.6f) {
            addFourFrames(count, 26, 6, 224, 203, 26, 250, 219, 205, 253, 10, 222, 206, 252, 246, 229, 209);
        } else if (count == 4.7f) {
            addFourFrames(count, 38, 5, 225, 199, 35, 237, 236, 200, 251, 5, 223, 205, 253, 249, 224, 208);
        } else if (count == 4.8f) {
            addFourFrames(count, 37, 5, 225, 200, 35, 237, 236, 200, 251, 6, 221, 205, 253, 249, 224, 208);
        } else if (count == 4.9f) {
            addFourFrames(count, 38, 5, 225, 199, 35, 238, 235, 200, 251, 6, 221, 205, 253, 249, 224, 208);
        } else if (count == 4.101f) {
            addFourFrames(count, 38, 5, 225, 199, 35, 237, 236, 200, 250, 6, 221, 206, 253, 249, 224, 208);
        } else if (count == 4.11f) {
            addFourFrames(count, 18, 20, 181, 207, 14, 247, 194, 221, 250, 24, 195, 221, 255, 260, 182, 206);
        } else if (count == 4.12f) {
            // 4.12f and 4.13f place four slots of about 208 by 206 in a two-by-two grid, with tops
            // near 11 and 252 and lefts near 23 and 255.
            addFourFrames(count, 11, 23, 208, 206, 11, 253, 208, 206, 251, 24, 207, 206, 253, 258, 208, 206);
        } else if (count == 4.13f) {
            addFourFrames(count, 12, 23, 208, 203, 11, 254, 207, 206, 252, 24, 207, 205, 252, 258, 207, 207);
        } else if (count == 4.14f) {
            addFourFrames(count, 32, 16, 171, 193, 29, 280, 171, 192, 256, 31, 173, 197, 256, 267, 173, 197);
        } else if (count == 4.15f) {
            // Tops of -10 become negative top margins, so the first two slots start above the
            // collage's upper edge.
            addFourFrames(count, -10, 8, 223, 248, -10, 246, 223, 248, 236, 8, 223, 244, 236, 246, 223, 244);
        }
    }

    /**
     * Uses the same exact-float matching as the four-frame case, with 3.101f as the tenth variant;
     * three groups of top, left, width and height follow the count.
     */
    private void createFramesForThree(float count) {
        if (count == 3.1f) {
            // The first slot here is a tall column, 236 by 450 on the grid, at the left, and the
            // other two slots are stacked to its right at tops 23 and 244.
            addThreeFrames(count, 19, 0, 236, 450, 23, 231, 249, 193, 244, 232, 249, 173);
        } else if (count == 3.2f) {
            addThreeFrames(count, 63, 15, 212, 353, 24, 256, 201, 202, 242, 251, 202, 201);
        } else if (count == 3.3f) {
            addThreeFrames(count, -6, -7, 263, 250, 24, 250, 225, 438, 236, -7, 263, 243);
        } else if (count == 3.4f) {
            addThreeFrames(count, 19, 0, 236, 444, 23, 231, 249, 178, 242, 232, 249, 194);
        } else if (count == 3.5f) {
            addThreeFrames(count, 28, 6, 223, 423, 11, 248, 225, 222, 248, 248, 225, 223);
        } else if (count == 3.6f) {
            addThreeFrames(count, 8, 6, 230, 465, 8, 238, 242, 229, 250, 238, 242, 228);
        } else if (count == 3.7f) {
            // Variants 3.7f to 3.12f stack three wide bands down the grid, here at tops -4, 158
            // and 320, with the middle band shifted right to left 206.
            addThreeFrames(count, -4, -10, 265, 165, 158, 206, 283, 165, 320, -10, 265, 159);
        } else if (count == 3.8f) {
            addThreeFrames(count, -8, 2, 219, 172, 153, 138, 220, 168, 320, 240, 220, 159);
        } else if (count == 3.9f) {
            addThreeFrames(count, -3, 0, 232, 167, 156, 121, 233, 167, 316, 256, 233, 163);
        } else if (count == 3.101f) {
            addThreeFrames(count, -3, 0, 232, 167, 156, 121, 233, 167, 316, 256, 233, 163);
        } else if (count == 3.11f) {
            addThreeFrames(count, 8, 58, 289, 157, 162, 187, 289, 157, 315, 6, 289, 158);
        } else if (count == 3.12f) {
            addThreeFrames(count, 0, 39, 269, 163, 160, 172, 257, 154, 318, 86, 265, 161);
        } else if (count == 3.13f) {
            addThreeFrames(count, 24, 250, 221, 207, 196, 6, 227, 239, 258, 251, 221, 206);
        } else if (count == 3.14f) {
            addThreeFrames(count, 25, 250, 221, 206, 196, 6, 227, 239, 258, 251, 221, 206);
        } else if (count == 3.15f) {
            addThreeFrames(count, 12, 3, 238, 221, 256, 12, 217, 200, 246, 244, 226, 210);
        }
    }

    /**
     * Two-frame variants run from 2.1f to 2.32f; 2.101f, 2.201f and 2.301f take the tenth,
     * twentieth and thirtieth places, since 2.10f, 2.20f and 2.30f would equal 2.1f, 2.2f and
     * 2.3f.
     */
    private void createFramesForTwo(float count) {
        if (count == 2.1f) {
            // With screenWidth 1080 and collageMargin 120 the scale is 960 / 480 = 2, so the first
            // slot becomes 566 by 426 with top margin 24 and left margin 384.
            addTwoFrames(count, 12, 192, 283, 213, 252, 29, 283, 213);
        } else if (count == 2.2f) {
            addTwoFrames(count, 30, 35, 216, 200, 250, 212, 222, 208);
        } else if (count == 2.3f) {
            addTwoFrames(count, 14, 194, 252, 224, 227, 36, 253, 233);
        } else if (count == 2.4f) {
            addTwoFrames(count, 15, 118, 197, 172, 232, 101, 258, 225);
        } else if (count == 2.5f) {
            addTwoFrames(count, 14, 204, 229, 177, 246, 22, 271, 210);
        } else if (count == 2.6f) {
            addTwoFrames(count, 0, 126, 363, 241, 234, 0, 331, 246);
        } else if (count == 2.7f) {
            addTwoFrames(count, 12, 20, 311, 213, 244, 151, 311, 210);
        } else if (count == 2.8f) {
            addTwoFrames(count, -9, 184, 305, 246, 237, -8, 303, 240);
        } else if (count == 2.9f) {
            addTwoFrames(count, -9, 184, 305, 246, 237, -8, 303, 240);
        } else if (count == 2.101f) {
            addTwoFrames(count, -9, 184, 305, 246, 237, -8, 303, 243);
        } else if (count == 2.11f) {
            addTwoFrames(count, -9, 184, 305, 246, 237, -8, 315, 243);
        } else if (count == 2.12f) {
            addTwoFrames(count, 4, 55, 347, 227, 244, 83, 316, 195);
        } else if (count == 2.13f) {
            addTwoFrames(count, 1, 7, 280, 234, 234, 140, 316, 245);
        } else if (count == 2.14f) {
            addTwoFrames(count, 12, 19, 222, 191, 243, 198, 221, 191);
        } else if (count == 2.15f) {
            addTwoFrames(count, 8, 33, 204, 218, 248, 236, 204, 219);
        } else if (count == 2.16f) {
            addTwoFrames(count, 15, 26, 218, 208, 244, 192, 243, 220);
        } else if (count == 2.17f) {
            addTwoFrames(count, -2, 150, 325, 202, 248, 6, 355, 221);
        } else if (count == 2.18f) {
            addTwoFrames(count, -10, -10, 298, 250, 239, 150, 299, 241);
        } else if (count == 2.19f) {
            addTwoFrames(count, -10, -10, 299, 250, 239, 150, 299, 241);
        } else if (count == 2.201f) {
            addTwoFrames(count, 0, 4, 329, 209, 246, 150, 327, 227);
        } else if (count == 2.21f) {
            addTwoFrames(count, 0, 4, 328, 230, 246, 148, 329, 234);
        } else if (count == 2.22f) {
            addTwoFrames(count, 3, 54, 350, 228, 243, 82, 319, 197);
        } else if (count == 2.23f) {
            addTwoFrames(count, -10, 150, 340, 254, 242, -10, 330, 237);
        } else if (count == 2.24f) {
            addTwoFrames(count, 10, 150, 303, 235, 281, 66, 329, 177);
        } else if (count == 2.25f) {
            addTwoFrames(count, 14, 158, 290, 227, 280, 65, 330, 178);
        } else if (count == 2.26f) {
            addTwoFrames(count, 32, 57, 250, 202, 242, 98, 309, 238);
        } else if (count == 2.27f) {
            addTwoFrames(count, 36, 54, 258, 201, 274, 102, 318, 182);
        } else if (count == 2.28f) {
            addTwoFrames(count, 36, 64, 247, 201, 274, 102, 308, 178);
        } else if (count == 2.29f) {
            addTwoFrames(count, 8, 104, 345, 221, 253, 111, 335, 213);
        } else if (count == 2.301f) {
            addTwoFrames(count, -2, 18, 257, 246, 250, 158, 268, 230);
        } else if (count == 2.31f) {
            addTwoFrames(count, 10, 52, 339, 213, 254, 110, 291, 209);
        } else if (count == 2.32f) {
            addTwoFrames(count, 60, 26, 249, 183, 288, 199, 250, 184);
        }
    }

    /**
     * Adds one square frame whose side is the full scaled size, screenWidth minus collageMargin,
     * with no margins; count is ignored.
     */
    public void createSingleFrame(float count) {
        // Both dimensions come straight from screenWidth minus collageMargin, truncated to int,
        // without going through the 480 grid, so the square fills the whole collage area.
        RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams((int) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin, (int) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        frames.add(frame);
    }

    /**
     * Returns the live list rather than a copy, so later createFrames calls change what the caller
     * holds.
     */
    public ArrayList<RelativeLayout.LayoutParams> getFrames() {
        return frames;
    }

    /**
     * Each value is scaled as value / 480 × (screenWidth - collageMargin) and then truncated
     * toward zero by the int cast. For example, 283 on a 1000-unit size gives 589.58 and becomes
     * 589, and -9 gives -18.75 and becomes -18. The count parameter is not read.
     */
    public void addTwoFrames(float count, int top1, int left1, int w1, int h1, int top2, int left2, int w2, int h2) {
        RelativeLayout.LayoutParams frame;
        double top = ((double) top1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double left = ((double) left1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double w = ((double) w1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double h = ((double) h1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        frame = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame.leftMargin = (int) left;
        frame.topMargin = (int) top;
        RelativeLayout.LayoutParams frame2;
        top = ((double) top2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        left = ((double) left2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        w = ((double) w2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        h = ((double) h2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        frame2 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame2.leftMargin = (int) left;
        frame2.topMargin = (int) top;

        // Both frames are appended only after both are built, in argument order, so index 0 always
        // holds the first group of values.
        frames.add(frame);
        frames.add(frame2);
    }

    /**
     * Unlike addTwoFrames, every scaled value is rounded up with Math.ceil before the int cast, so
     * 589.58 becomes 590 while -18.75 becomes -18. The same grid values can therefore come out one
     * pixel larger here than on the two-frame path; count is not read.
     */
    public void addThreeFrames(float count, int top1, int left1, int w1, int h1, int top2, int left2, int w2, int h2, int top3, int left3, int w3, int h3) {
        RelativeLayout.LayoutParams frame;
        double top = ((double) top1 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        top = Math.ceil(top);
        double left = ((double) left1 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        left = Math.ceil(left);
        double w = ((double) w1 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        w = Math.ceil(w);
        double h = ((double) h1 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        h = Math.ceil(h);
        frame = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame.leftMargin = (int) left;
        frame.topMargin = (int) top;
        RelativeLayout.LayoutParams frame2;
        top = ((double) top2 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        top = Math.ceil(top);
        left = ((double) left2 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        left = Math.ceil(left);
        w = ((double) w2 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        w = Math.ceil(w);
        h = ((double) h2 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        h = Math.ceil(h);
        frame2 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame2.leftMargin = (int) left;
        frame2.topMargin = (int) top;
        RelativeLayout.LayoutParams frame3;
        top = ((double) top3 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        top = Math.ceil(top);
        left = ((double) left3 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        left = Math.ceil(left);
        w = ((double) w3 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        w = Math.ceil(w);
        h = ((double) h3 / 480f) * ((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        h = Math.ceil(h);
        frame3 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame3.leftMargin = (int) left;
        frame3.topMargin = (int) top;
        Log.i("frameForThree", "frameForThree: " + frame2.width + " "
                + frame2.height + " " + frame2.leftMargin + " " + frame2.topMargin);
        Log.i("frameForThree", "frameForThree: " + frame3.width + " "
                + frame3.height + " " + frame3.leftMargin + " " + frame3.topMargin);
        // The order of these adds fixes the slot indices 0, 1 and 2 that callers see in the list.
        frames.add(frame);

        frames.add(frame2);
        frames.add(frame3);
    }

    /**
     * Mixes both rounding rules: the first two slots are truncated as in addTwoFrames, and the
     * last two are rounded up with Math.ceil. In 4.1f, slots two and three both use 217 by 199; at
     * a scale of 1000 / 480 they give 452 by 414 truncated but 453 by 415 rounded up. The count
     * parameter is not read.
     */
    public void addFourFrames(float count, int top1, int left1, int w1, int h1, int top2, int left2, int w2, int h2, int top3, int left3, int w3, int h3, int top4, int left4, int w4, int h4) {
        RelativeLayout.LayoutParams frame1;
        double top = ((double) top1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double left = ((double) left1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double w = ((double) w1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        double h = ((double) h1 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        frame1 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame1.leftMargin = (int) left;
        frame1.topMargin = (int) top;
        RelativeLayout.LayoutParams frame2;
        top = ((double) top2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        left = ((double) left2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        w = ((double) w2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        h = ((double) h2 / 480f) * (PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin);
        frame2 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame2.leftMargin = (int) left;
        frame2.topMargin = (int) top;
        Log.i("frameForTwo", "frameForTwo1: " + frame1.leftMargin + " "
                + frame1.topMargin + " " + frame1.width + " " + frame1.height);
        Log.i("frameForTwo", "frameForTwo2: " + frame2.leftMargin + " "
                + frame2.topMargin + " " + frame2.width + " " + frame2.height);
        // The first two slots are appended before the last two are computed, and the list still
        // ends up in slot order 1 to 4.
        frames.add(frame1);

        frames.add(frame2);
        RelativeLayout.LayoutParams frame3;
        // Multiplies by the available size before dividing by 480, which gives the same ratio as
        // the earlier slots before rounding up.
        top =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * top3 / 480f);
        left =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * left3 / 480f);
        w =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * w3 / 480f);
        h =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * h3 / 480f);
        frame3 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame3.leftMargin = (int) left;
        frame3.topMargin = (int) top;
        RelativeLayout.LayoutParams frame4;
        top =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * top4 / 480f);
        left =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * left4 / 480f);
        w =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * w4 / 480f);
        h =  Math.ceil(((double) PhotoFrameUtils.screenWidth - PhotoFrameUtils.collageMargin) * h4 / 480f);
        frame4 = new RelativeLayout.LayoutParams((int) w, (int) h);
        frame4.leftMargin = (int) left;
        frame4.topMargin = (int) top;

        frames.add(frame3);

        frames.add(frame4);
    }
}
