package minebex.com.bsoft.f;

/**
 * A font choice: the label shown in the list and the asset path of its file.
 */
public class FontItem {
    private String label;
    private String path;

    public FontItem(String label, String path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
