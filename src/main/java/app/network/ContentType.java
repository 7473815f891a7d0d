/*
 * Binds each supported content type to the encoder whose headers and body bytes requests use.
 */
package app.network;

public enum ContentType {
    APPLICATION_JSON(new JsonBodyEncoder()),
    FORM_URL_ENCODED(new FormUrlEncodedBodyEncoder()),
    ;

    public final BodyEncoder encoder;

    ContentType(BodyEncoder encoder)
    {
        this.encoder = encoder;
    }

    public BodyEncoder getEncoder()
    {
        return encoder;
    }
}
