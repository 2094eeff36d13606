/*
 * Holds a label, key, value, tag and enabled flag, filled in through the nested builder's chained
 * with-methods. build() passes the builder itself to the constructor, so the built object reads
 * and writes the builder's own fields rather than copies of them.
 */
package minebex.com.bsoft.f;

public class LabelInfo {
    private LabelInfoBuilder info;

    /**
     * Unset strings stay null and enabled stays false. Changing this builder after build(), or
     * building twice from it, changes every LabelInfo built from it, since they all share this one
     * instance.
     */
    public static class LabelInfoBuilder {
        String label;
        String key;
        String value;
        boolean enabled;
        String tag;

        public LabelInfoBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LabelInfoBuilder withLabel(String label) {
            this.label = label;
            return this;
        }

        public LabelInfoBuilder withKey(String key) {
            this.key = key;
            return this;
        }

        public LabelInfoBuilder withValue(String value) {
            this.value = value;
            return this;
        }

        public LabelInfoBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public LabelInfo build() {
            return new LabelInfo(this);
        }
    }

    public LabelInfo(LabelInfoBuilder labelInfoBuilder) {
        info = labelInfoBuilder;
    }

    public String getLabel() {
        return info.label;
    }

    public String getTag() {
        return info.tag;
    }

    public boolean isEnabled() {
        return info.enabled;
    }

    public String getKey() {
        return info.key;
    }

    public String getValue() {
        return info.value;
    }

    /**
     * Setters write straight into the shared builder, so a change also shows through any other
     * LabelInfo built from the same builder.
     */
    public void setLabel(String label) {
        info.label = label;
    }

    public void setTag(String tag) {
        info.tag = tag;
    }

    public void setKey(String key) {
        info.key = key;
    }

    public void setValue(String value) {
        info.value = value;
    }

    public void setEnabled(boolean enabled) {
        info.enabled = enabled;
    }
}
