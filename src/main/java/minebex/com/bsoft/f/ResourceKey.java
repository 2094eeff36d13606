/*
 * Pairs an integer index with a name, set through a chained builder whose instance the built key
 * keeps and reads from.
 */
package minebex.com.bsoft.f;

public class ResourceKey {
    private ResourceKeyBuilder info;

    public static class ResourceKeyBuilder {
        int index;
        String name;

        public ResourceKeyBuilder withIndex(int index) {
            this.index = index;
            return this;
        }

        public ResourceKeyBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ResourceKey build() {
            return new ResourceKey(this);
        }
    }

    public ResourceKey(ResourceKeyBuilder resourceKeyBuilder) {
        info = resourceKeyBuilder;
    }

    public int getIndex() {
        return info.index;
    }

    public String getName() {
        return info.name;
    }

    @Override
    public String toString() {
        return "/" + info.index + "/" + info.name;
    }
}
