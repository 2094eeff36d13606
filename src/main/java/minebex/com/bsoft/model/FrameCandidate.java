package minebex.com.bsoft.model;

/**
 * A frame template: the FrameLayoutFactory value of its slot layout and the asset path of its
 * overlay image.
 */
public class FrameCandidate {
    private float value;
    private String assetPath;

    public FrameCandidate(float value, String assetPath) {
        this.value = value;
        this.assetPath = assetPath;
    }

    public float getValue() {
        return value;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
