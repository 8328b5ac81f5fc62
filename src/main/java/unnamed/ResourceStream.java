package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A plain stream over a resource: it hands the bytes on as they are.
 */
public final class ResourceStream
{
    private final InputStream in;

    public ResourceStream(InputStream in)
    {
        this.in = in;
    }

    /**
     * Returns whatever the wrapped stream's read returns: possibly fewer bytes than length, or -1
     * at the end.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        return in.read(buffer, offset, length);
    }
}
