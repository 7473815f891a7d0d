package parsing;

/**
 * What a parser knows about its input: the source object (for error messages), its encoding and
 * whether the parser owns the underlying stream and must close it.
 */
public class InputContext {
    public final Object sourceRef;
    public final boolean resourceManaged;
    public String encoding;

    public InputContext(Object sourceRef, boolean resourceManaged) {
        this.sourceRef = sourceRef;
        this.resourceManaged = resourceManaged;
    }

    public Object getSourceReference() {
        return sourceRef;
    }

    public boolean isResourceManaged() {
        return resourceManaged;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
