/*
 * Robolectric tests check two things: the slot geometry FrameLayoutFactory builds for each frame
 * value, and the lookups FrameData offers between values, asset paths, indexes and photo counts.
 * createFrames scales grid values from the static PhotoFrameUtils.screenWidth and collageMargin,
 * so each test sets those statics before building a factory. The second test ties the two classes
 * together: the slot count from createFrames must equal the mode FrameData reports for every
 * listed frame.
 */
package minebex.com.bsoft;

import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import minebex.com.bsoft.adapter.FrameLayoutFactory;
import minebex.com.bsoft.model.FrameCandidate;
import minebex.com.bsoft.util.FrameData;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    @Test
    public void factoryLaysOutEachPhotoCountOnTheGridScaledToTheCollage() {
        // With no margin, each grid unit maps to 960 / 480 = 2 pixels, so 192 becomes 384 and 283
        // becomes 566 below.
        PhotoFrameUtils.screenWidth = 960;
        PhotoFrameUtils.collageMargin = 0;
        FrameLayoutFactory factory = new FrameLayoutFactory();
        factory.createFrames(1.0f);
        assertEquals(1, factory.getFrames().size());
        assertEquals(960, factory.getFrames().get(0).width);
        // In every passing case here, the slot count equals the integer part of the value.
        factory.createFrames(2.1f);
        assertEquals(2, factory.getFrames().size());
        RelativeLayout.LayoutParams first = factory.getFrames().get(0);
        // Grid values top 12, left 192, width 283, height 213, on 480 units, truncated.
        assertEquals(24, first.topMargin);
        assertEquals(384, first.leftMargin);
        assertEquals(566, first.width);
        assertEquals(426, first.height);
        factory.createFrames(3.101f);
        assertEquals(3, factory.getFrames().size());
        factory.createFrames(4.15f);
        assertEquals(4, factory.getFrames().size());
        // The last two slots of four round up: 223 * 2 = 446, 244 * 2 = 488.
        assertEquals(446, factory.getFrames().get(3).width);
        // A negative top margin is expected, so slots are not clamped to the collage edge.
        assertEquals(-20, factory.getFrames().get(0).topMargin);
        // 2.33 has no layout: the earlier four slots are replaced by an empty list and no
        // exception is thrown.
        factory.createFrames(2.33f);
        assertEquals(0, factory.getFrames().size());
    }

    @Test
    public void everyFrameHasItsLayoutAndIsFoundByValuePathAndMode() {
        PhotoFrameUtils.screenWidth = 480;
        FrameLayoutFactory factory = new FrameLayoutFactory();
        for (FrameCandidate frame : FrameData.frames) {
            factory.createFrames(frame.getValue());
            // The asset path is the failure message, so a mismatch names the frame that broke.
            assertEquals(frame.getAssetPath(), (int) FrameData.getFrameMode(FrameData.getIndexForValue(frame.getValue())),
                    factory.getFrames().size());
            // A delta of 0 demands that the value parsed back from the path match exactly.
            assertEquals(frame.getValue(), FrameData.getFrameValue(frame.getAssetPath()), 0);
        }
        assertEquals(1, FrameData.loadFrames(1.0f));
        assertEquals(32, FrameData.loadFrames(2.0f));
        assertEquals(15, FrameData.getFramesForMode(3).size());
        // Index 9 is the tenth four-photo item.
        assertEquals("frames/4/4.101.png", FrameData.loadFrameItems(4.0f).get(9));
        // Unknown values and paths both give -1 rather than throwing.
        assertEquals(-1, FrameData.getIndexForValue(5.1f));
        assertEquals(-1, FrameData.getFrameValue("frames/none.png"), 0);
    }
}
