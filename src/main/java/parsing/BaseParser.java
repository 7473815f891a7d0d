package parsing;

/**
 * Root of the streaming parsers: holds the bit set of enabled parser features.
 */
public abstract class BaseParser {
    public int features;

    public BaseParser(int features) {
        this.features = features;
    }

    public boolean isEnabled(int featureMask) {
        return (features & featureMask) != 0;
    }
}
